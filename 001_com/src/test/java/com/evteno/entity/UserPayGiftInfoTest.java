/*
 * Runs getUserPayGiftInfo against the test server set up by ServerRule. It checks every field
 * UserPayGiftInfo reads from the SOAP answer, including nested recommendations and book lists.
 */
package com.evteno.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.webservice.UserDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UserPayGiftInfoTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void loadsTheServersSoapAnswer() {
        // The result is used without a null check, so a failed request shows up as a
        // NullPointerException rather than an assertion failure.
        UserPayGiftInfo info = UserDataService.getUserPayGiftInfo(RuntimeEnvironment.getApplication(), "0", "1022");
        assertEquals("directpay", info.getGiftType());
        assertEquals("首充 10 元，加送 7 天畅读", info.getGiftmessage());
        // Five getters are joined into one string, so a single comparison checks their values in
        // order.
        assertEquals("1022/10/0/7/1", info.getDirectPayType() + "/" + info.getPayMoney() + "/" + info.getSpecialPayType()
                + "/" + info.getChangduSelectBookObjectID() + "/" + info.getChangDuEndSendBook());
        assertFalse(info.isSkyUI() || info.isNeedTwoSubmitTopay());
        assertTrue(info.isOtherDirectPay() && info.isOtherDirectPanel());
        // recom joins the op and its parameter with a space, so each assertion covers both fields
        // of the recommendation.
        assertEquals("bookpage booktype=2&bookid=1001", recom(info.getPayRecom()));
        assertEquals("commonpage listtype=v4.search&tok=0&readsex=1", recom(info.getCancelRecom()));
        assertEquals(1, info.getGiftBookList().size());
        assertEquals("1002 长夜灯火", book(info.getGiftBookList().get(0)));
        assertEquals(3, info.getChangDuSelectBookList().size());
        // The third select book also has its cover address and view count checked, fields the
        // gift-book assertion does not cover.
        assertEquals("1003 青山不语 http://127.0.0.1:18080/files/cover3.png 9", book(info.getChangDuSelectBookList().get(2))
                + " " + info.getChangDuSelectBookList().get(2).getBookImg() + " " + info.getChangDuSelectBookList().get(2).getTotalView());
    }

    private static String recom(BookShelfTopRecom recom) {
        return recom.getRecomOp() + " " + recom.getOpPara();
    }

    private static String book(BookInfo book) {
        return book.getBookID() + " " + book.getBookTitle();
    }
}

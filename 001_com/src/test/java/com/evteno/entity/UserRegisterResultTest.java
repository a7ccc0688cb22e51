/*
 * Builds UserRegisterResult XML by hand, parses it with SoapObject.fromXml and checks what
 * LoadElement fills in. It is a plain JUnit test with no Robolectric runner.
 */
package com.evteno.entity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class UserRegisterResultTest {
    private static UserRegisterResult load(String result, String user) throws Exception {
        // The user element and the message come in one string, which is placed after
        // RegisterResult inside the root.
        String xml = "<UserRegisterResult><RegisterResult>" + result + "</RegisterResult>" + user + "</UserRegisterResult>";
        UserRegisterResult r = new UserRegisterResult();
        assertTrue(r.LoadElement(SoapObject.fromXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))));
        return r;
    }

    @Test
    public void aSuccessReadsTheUserAndAnyOtherResultLeavesItOut() throws Exception {
        String user = "<User><UserID>u42</UserID><Email>lin@ledu.example</Email><NickName>林溪</NickName><Sex>2</Sex>"
                + "<IsVIP>False</IsVIP><LastLoginTime>2024-05-01 08:00:00</LastLoginTime><UserMoney> 120 </UserMoney>"
                + "<MoneyUnit> 书券 </MoneyUnit></User>";
        UserRegisterResult r = load("RegSuccess", user + "<RegMessage>注册成功</RegMessage>");
        assertEquals("RegSuccess", r.getRegisterResult());
        assertEquals("注册成功", r.getRegMessage());
        UserInfo u = r.getRegUserInfo();
        assertEquals("u42", u.getUserID());
        assertEquals("lin@ledu.example", u.getEmail());
        assertEquals("林溪", u.getNickName());
        assertEquals("2", u.getSex());
        assertFalse(u.isVip());
        assertEquals("2024-05-01 08:00:00", u.getLastLoginTime());
        // The padded money and unit values come back without their spaces, so the loader trims
        // these texts.
        assertEquals("120", u.getUserMoney());
        assertEquals("书券", u.getMoneyUnit());
        // A value of 1 is also read as VIP, and an empty RegMessage element still loads
        // successfully.
        assertTrue(load("RegSuccess", user.replace("False", "1") + "<RegMessage/>").getRegUserInfo().isVip());
        // The result match is case-sensitive: lowercase regsuccess leaves the user out even though
        // the user element is present.
        assertNull(load("regsuccess", user + "<RegMessage>邮箱已注册</RegMessage>").getRegUserInfo());
    }
}

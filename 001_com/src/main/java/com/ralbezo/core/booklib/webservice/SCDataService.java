/*
 * Builds server addresses through WebService.Url and parses the JSON answers into ObjectParsing
 * wrappers, taking the API base from the application object. A null result means the request or
 * the parse threw.
 */
package com.ralbezo.core.booklib.webservice;

import static com.ralbezo.core.booklib.webservice.WebService.*;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.ralbezo.core.booklib.entity.PageInfo;
import com.ralbezo.core.booklib.parser.ObjectParsing;

import java.util.List;

/**
 * Content calls on the app server: page data and fonts (SCApi), book texts and page addresses (BookApi).
 * The calls block: run them off the UI thread.
 */
public class SCDataService {

    /** The page of items for oppara ("listtype=...&..." with values not encoded). */
    public static ObjectParsing<PageInfo> GetPageData(Context ctx, String oppara) {
        // Pairs splits oppara on '&' and '=', and Url then encodes each value. For example, oppara
        // "listtype=a b" is sent after the uid as listtype=a+b.
        return GetJson(Url(ctx, App(ctx).GetSCApi(ctx), "GetPageData", Pairs(oppara)), new TypeReference<ObjectParsing<PageInfo>>() {});
    }

    /** Addresses of the font files to download. */
    public static ObjectParsing<List<String>> GetFontList(Context ctx) {
        return GetJson(Url(ctx, App(ctx).GetSCApi(ctx), "GetFontList"), new TypeReference<ObjectParsing<List<String>>>() {});
    }

    /** Address of the server's HTML page: BookApi + "page/" + page + "?" + query (values not encoded in query). */
    public static String GetPageUrl(Context ctx, String page, String query) {
        return Url(ctx, App(ctx).GetBookAPi(ctx), "page/" + page, Pairs(query));
    }

    /** The book's text; null when the call fails. */
    public static String GetBookContent(Context ctx, String bookid) {
        ObjectParsing<String> result = GetJson(Url(ctx, App(ctx).GetBookAPi(ctx), "GetBookContent", "bookid", bookid),
                new TypeReference<ObjectParsing<String>>() {});
        // Only a null wrapper is turned into null here. A wrapper whose data is null passes that
        // null through, and the code field is not checked.
        return result == null ? null : result.getData();
    }
}

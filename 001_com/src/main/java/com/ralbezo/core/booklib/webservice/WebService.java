/*
 * Holds the helpers the data services share. Url assembles every address with the uid first,
 * GetJson and GetSoap open a plain URL stream and read it to the end, and Load and Str turn SOAP
 * answers into entities. Copy closes both streams whatever happens, so callers hand over streams
 * they no longer use. Download writes through a sibling .tmp file before renaming it to the
 * destination.
 */
package com.ralbezo.core.booklib.webservice;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evteno.interfaces.ISoapObjectElement;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.parser.ObjectParsing;

import org.ksoap2.serialization.SoapObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP GET helpers shared by the data services: addresses, JSON and SOAP-XML answers, downloads.
 * Every call carries the user id ("uid", the device's ANDROID_ID) that the server keys its data on.
 */
public class WebService {

    public static CustumApplication App(Context ctx) {
        // Throws ClassCastException if the application class is not CustumApplication, and every
        // data service call goes through this cast.
        return (CustumApplication) ctx.getApplicationContext();
    }

    /** base + method + "?uid=..." + the pairs of kv (key, value, key, value ...), values URL-encoded. */
    public static String Url(Context ctx, String base, String method, String... kv) {
        // For example, base "B/", method "GetAward" and kv ("a", "x y") give
        // B/GetAward?uid=<id>&a=x+y. Keys are appended raw and only values are encoded. A trailing
        // key without a value is dropped by the i + 1 bound.
        StringBuilder sb = new StringBuilder(base).append(method).append("?uid=").append(Encode(Uid(ctx)));
        for (int i = 0; i + 1 < kv.length; i += 2)
            sb.append('&').append(kv[i]).append('=').append(Encode(kv[i + 1]));
        return sb.toString();
    }

    /** "k=v&k2=v2" (values not encoded) as the key/value array Url takes. */
    public static String[] Pairs(String query) {
        List<String> kv = new ArrayList<String>();
        // Each piece is split on its first '='. For example, "a=b=c&d&=e" gives key a with value
        // b=c, while d (no '=') and =e (empty key) are skipped.
        for (String p : query.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) {
                kv.add(p.substring(0, i));
                kv.add(p.substring(i + 1));
            }
        }
        return kv.toArray(new String[0]);
    }

    public static String Uid(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to "guest" when the platform gives no id, so every request carries some uid.
        return id == null ? "guest" : id;
    }

    public static String Encode(String v) {
        try {
            return URLEncoder.encode(v == null ? "" : v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch is not expected to
            // run.
            throw new RuntimeException(e);
        }
    }

    public static void Copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
        } finally {
            in.close();
            out.close();
        }
    }

    /** The answer's JSON parsed as ObjectParsing; null when the call fails. */
    public static <T> ObjectParsing<T> GetJson(String url, TypeReference<ObjectParsing<T>> type) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Copy(new URL(url).openStream(), out);
            // The whole body is buffered in memory before parsing. Any network, decoding or JSON
            // error is caught and reported as null.
            return JSON.parseObject(out.toString("UTF-8"), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The answer's XML as a SoapObject; throws when the call fails. */
    public static SoapObject GetSoap(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The stream is closed after parsing whether fromXml succeeds or throws; an exception
            // still reaches the caller.
            return SoapObject.fromXml(in);
        } finally {
            in.close();
        }
    }

    /** item loaded from the answer's XML; null when the call or the load fails. */
    public static <T extends ISoapObjectElement> T Load(String url, T item) {
        try {
            item.LoadElement(GetSoap(url));
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A leaf property's text, "" when absent. */
    public static String Str(SoapObject so, String name) {
        return so.hasProperty(name) ? so.getProperty(name).toString() : "";
    }

    /** Saves url's file as dest (through a temporary file, so a broken download leaves no dest). */
    public static void Download(String url, File dest) throws IOException {
        File tmp = new File(dest.getPath() + ".tmp");
        Copy(new URL(url).openStream(), new FileOutputStream(tmp));
        tmp.renameTo(dest);
    }
}

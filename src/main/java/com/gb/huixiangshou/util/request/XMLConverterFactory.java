/*
 * Gives Retrofit a response converter that, for String results, uses an XmlPullParser to pull out
 * the text of the last <string> or <boolean> element in an XML reply. For any other requested type
 * it closes the body and returns null.
 */
package com.gb.huixiangshou.util.request;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class XMLConverterFactory extends Converter.Factory {

    public static XMLConverterFactory create() {
        return new XMLConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every response type gets an XmlConverter; the type check happens later, in convert.
        return new XmlConverter<>(type);
    }


    private class XmlConverter<T> implements Converter<ResponseBody, T> {
        private Type type;

        public XmlConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            if (type == String.class) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser xmlPullParser = factory.newPullParser();
                    xmlPullParser.setInput(value.charStream());
                    int eventCode = xmlPullParser.getEventType();
                    String string = "";
                    // Walks every event up to END_DOCUMENT and overwrites string at each match.
                    // For <a><string>x</string><boolean>true</boolean></a> the result is "true",
                    // and a body with neither tag gives "".
                    while (eventCode != XmlPullParser.END_DOCUMENT) {
                        if (eventCode == XmlPullParser.START_TAG) {
                            if ("string".equals(xmlPullParser.getName())) {
                                string = xmlPullParser.nextText();
                            }
                            // After nextText the parser sits on the matching END_TAG, which has
                            // the same name, so this second check cannot match a <string> element
                            // just read.
                            if ("boolean".equals(xmlPullParser.getName())) {
                                string = xmlPullParser.nextText();
                            }
                        }
                        eventCode = xmlPullParser.next();
                    }
                    String s = string;
                    return (T) s;
                } catch (XmlPullParserException e) {
                    // Parse errors surface as IOException, the checked type convert is allowed to
                    // throw.
                    throw new IOException(e);
                } finally {
                    // The finally closes the body on every String path, whether parsing succeeds
                    // or fails.
                    value.close();
                }
            }
            value.close();
            return null;
        }
    }
}

/*
 * Parses an XML stream into Properties with one SAX handler that counts element depth and gathers
 * text since the latest start tag. Any parse or read failure is logged and returns null rather
 * than a partial result, and that includes a null stream, which the parser rejects.
 */
package sdk.xlgame.com.apiinterface.utils;

import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 读取配置文件：根节点下每个子节点是一项配置，节点名为key，文本为值
 */
public class SAXParserUtil {

    /**
     * @return 配置项，无法解析时为null
     */
    public Properties pareSAXXml(InputStream inputStream) {
        final Properties properties = new Properties();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(inputStream, new DefaultHandler() {
                // Depth 1 is the root and 2 is a direct child, so <c><partner>1</partner></c>
                // stores partner=1.
                private int depth = 0;
                private StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    depth++;
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    // SAX may split one text node across several calls, so chunks are appended
                    // rather than assigned.
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (depth == 2) {
                        // The value is stored untrimmed, and a repeated tag name overwrites the
                        // earlier value.
                        properties.setProperty(qName, text.toString());
                    }
                    depth--;
                }
            });
        } catch (Exception e) {
            UtilsSdkLog.d("配置文件解析失败:" + e.getMessage());
            return null;
        }
        return properties;
    }
}

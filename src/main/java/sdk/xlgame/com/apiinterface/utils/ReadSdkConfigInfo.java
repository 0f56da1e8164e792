/*
 * Loads SDK settings from an XML file in the app's assets into an InitConfigInfo. SAXParserUtil
 * parses the file into Properties, which are kept whole on the result. partner, said and referer
 * are copied into fields, and quantityType and isXunlu are copied only when present. A null result
 * means the file could not be opened, did not parse into Properties, or has no usable partner.
 */
package sdk.xlgame.com.apiinterface.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import sdk.xlgame.com.apiinterface.InitConfigInfo;

public class ReadSdkConfigInfo {
    /**
     * 读取assets中的sdk配置文件
     * @return 读取当前的配置文件
     */
    public InitConfigInfo getReadConfigInfo(Context mContext, String mConfigFileName) {
        InputStream asstFile;
        InitConfigInfo initConfigInfo = null;
        try {

            // An empty file name falls back to xlgameconfig.xml.
            if("".equals(mConfigFileName))
                mConfigFileName="xlgameconfig.xml";

            asstFile = mContext.getResources().getAssets().open(mConfigFileName);
            SAXParserUtil saxParserUtil=new SAXParserUtil();
            Properties properties=saxParserUtil.pareSAXXml(asstFile);
            if (properties == null) {
                return null;
            }

            String strPartner = properties.getProperty("partner");
            // A missing or blank partner returns null before any InitConfigInfo is built.
            if(strPartner==null || strPartner.trim().equals("")) {
                return null;
            }

            initConfigInfo = new InitConfigInfo();
            initConfigInfo.setProperties(properties);
            // said and referer must be present and partner must be numeric. Only IOException is
            // caught, so a missing key, or a partner such as "12a", throws out of the method.
            initConfigInfo.setSaid(properties.getProperty("said").trim());
            initConfigInfo.setPartner(Integer.parseInt(strPartner.trim()));
            initConfigInfo.setReferer(properties.getProperty("referer").trim());


           if(properties.containsKey("quantityType")){
               initConfigInfo.setQuantityType(properties.getProperty("quantityType").trim());
           }

            if(properties.containsKey("isXunlu")){
                initConfigInfo.setIsXunlu(properties.getProperty("isXunlu").trim());
            }

        } catch (IOException e1) {
            return null;
        }

        return initConfigInfo;
    }
}

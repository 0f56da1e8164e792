/*
 * Holds a single h5url string through a getter and setter; it starts null.
 */
package sdk.xlgame.com.apiinterface.bean;

public class SDKChangeH5GameBean {

    /**
     * h5url
     */

    private String h5url;

   public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }
}

/*
 * Holds the fields of a login result as strings, plus two nested holders: Indulge for
 * anti-addiction settings and JuserInfo for a bound third-party account. Every value is set and
 * read through plain getters and setters with no validation, so flags, times and ids stay text
 * that callers must parse. Fields without an initializer, including indulge, start null, while the
 * nested classes supply defaults for some of their own fields.
 */
package sdk.xlgame.com.apiinterface.bean;

public class SDKLoginBean {

    /**
     * sessionId
     */

    private String sessionId;

    /**
     * Unlike its neighbours this field keeps an underscore name, and its accessors follow it as
     * getPartner_uid and setPartner_uid, so a name-based mapper sees the property as partner_uid.
     */
    private String partner_uid;
    /**
     * partner_user_name
     */

    private String partnerUserName;

    /**
     * This outer referer is separate from JuserInfo's referer; setting one leaves the other
     * unchanged.
     */
    private String referer;


    /**
     * createtime
     */

    private String createtime;
    /**
     * uid
     */

    private String uid;
    /**
     * timestamp
     */

    private String timestamp;
    /**
     * partner
     */

    private String partner;
    /**
     * partner_name
     */

    private String partnerName;
    /**
     * partner_code
     */

    private String partnerCode;
    /**
     * isNewUser
     */

    private String isNewUser;
    /**
     * sign
     */

    private String sign;
    /**
     * ip
     */

    private String ip;
    /**
     * ext
     */

    private String ext;
    /**
     * aid
     */

    private String aid;
    /**
     * indulge
     */
    private Indulge indulge; //防沉迷数据

    /**
     * Explicitly null until setJuserInfo is called, so getJuserInfo returns null for a login with
     * no bound account and callers must check before reading partner, referer or juid.
     */
    private JuserInfo juserInfo = null; // 绑定的第三方数据
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }


    public JuserInfo getJuserInfo() {
        return juserInfo;
    }

    public void setJuserInfo(JuserInfo juserInfo) {
        this.juserInfo = juserInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPartner_uid() {
        return partner_uid;
    }

    public void setPartner_uid(String partner_uid) {
        this.partner_uid = partner_uid;
    }

    public String getPartnerUserName() {
        return partnerUserName;
    }

    public void setPartnerUserName(String partnerUserName) {
        this.partnerUserName = partnerUserName;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Static nested, so it can be built and filled without an outer SDKLoginBean and attached
     * later through setJuserInfo. Its partner is an int defaulting to 0, whereas the outer class
     * stores partner as a string.
     */
    public static class JuserInfo {
        private int partner = 0;
        private String referer; // 渠道标识
        private String juid; // 渠道用户ID

        public int getPartner() {
            return partner;
        }

        public void setPartner(int partner) {
            this.partner = partner;
        }

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public String getJuid() {
            return juid;
        }

        public void setJuid(String juid) {
            this.juid = juid;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the outer string partner, not the int partner of JuserInfo.
     */
    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    /**
     * The new-user flag is a string, so callers compare text rather than a boolean.
     */
    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Returns null until setIndulge is called, since the field has no initializer.
     */
    public Indulge getIndulge() {
        return indulge;
    }

    public void setIndulge(Indulge indulge) {
        this.indulge = indulge;
    }

    /**
     * Static nested holder for anti-addiction settings whose defaults apply until a setter
     * overwrites them: indulge_status starts as "0", islogin as "1" and tis as "0", while
     * heart_time, force and content start null. All values are strings, so the interval in
     * heart_time must be parsed before use as a number.
     */
    public static class Indulge {
        private String indulge_status = "0"; //是否开启实名认证
        private String islogin = "1"; //是否登录
        private String heart_time; //验证间隔
        private String force; //是否强制防沉迷 0为不强制 1为强制
        private String content;
        private String tis = "0";

        public String getIndulge_status() {
            return indulge_status;
        }

        public void setIndulge_status(String indulge_status) {
            this.indulge_status = indulge_status;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public String getHeart_time() {
            return heart_time;
        }

        public void setHeart_time(String heart_time) {
            this.heart_time = heart_time;
        }

        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }


        public String getTis() {
            return tis;
        }

        public void setTis(String tis) {
            this.tis = tis;
        }

    }


}

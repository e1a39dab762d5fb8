/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: one seal
 * image: its name and the image as a data URI (Base64 PNG).
 */
package cn.org.bjca.signet.component.core.bean.params;

public class EnterPriseImage {
    public String name;
    public String imgurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public EnterPriseImage(String name, String imgurl) {
        this.name = name;
        this.imgurl = imgurl;
    }
}

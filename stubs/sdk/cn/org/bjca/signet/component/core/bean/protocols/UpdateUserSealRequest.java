/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: sends a new
 * personal seal image to m/updatepersonalseal.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UpdateUserSealRequest extends RequestBase {
    public String image;

    public void setImage(String image) {
        this.image = image;
    }
}

/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the outcome of
 * a live check; bestFace is the captured face, a Base64 JPEG.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class LiveCheckResult extends SignetBaseResult {
    public String bestFace;

    public String getBestFace() {
        return bestFace;
    }

    public void setBestFace(String bestFace) {
        this.bestFace = bestFace;
    }
}

/*
 * Stand-in for OkHttpFinal's OkHttpFinalConfiguration (not served by any registry here). The app
 * sets nothing on its Builder, so the configuration holds no settings.
 */
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    private OkHttpFinalConfiguration() {
    }

    public static class Builder {
        public Builder() {
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration();
        }
    }
}

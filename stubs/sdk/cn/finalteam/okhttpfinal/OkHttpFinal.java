/*
 * Stand-in for OkHttpFinal (cn.finalteam:okhttpfinal; not served by any registry here): the
 * singleton only holds the configuration it is initialised with.
 */
package cn.finalteam.okhttpfinal;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    private OkHttpFinalConfiguration configuration;

    private OkHttpFinal() {
    }

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
    }
}

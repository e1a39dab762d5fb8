package stub.backend;

/** The backend stand-in's operations for the main screen, the "my" tab, settings, help and feedback. */
public class SettingsOps {

    public static void register(BackendStandIn b) {
    }
}

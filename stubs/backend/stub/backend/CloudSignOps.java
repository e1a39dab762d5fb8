package stub.backend;

/** The backend stand-in's operations for the cloud signature. */
public class CloudSignOps {

    public static void register(BackendStandIn b) {
    }
}

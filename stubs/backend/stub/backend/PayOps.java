package stub.backend;

/** The backend stand-in's operations for paying. */
public class PayOps {

    public static void register(BackendStandIn b) {
    }
}

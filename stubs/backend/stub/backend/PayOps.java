package stub.backend;

/** The backend stand-in's operations for paying, assets and recharge. */
public class PayOps {

    public static void register(BackendStandIn b) {
    }
}

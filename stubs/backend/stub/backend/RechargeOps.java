package stub.backend;

/** The backend stand-in's operations for assets and recharge. */
public class RechargeOps {

    public static void register(BackendStandIn b) {
    }
}

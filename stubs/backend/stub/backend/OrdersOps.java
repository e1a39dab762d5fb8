package stub.backend;

/** The backend stand-in's operations for orders: counts, list, detail, cancel, buy again and logistics. */
public class OrdersOps {

    public static void register(BackendStandIn b) {
    }
}

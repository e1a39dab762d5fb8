package stub.backend;

/** The backend stand-in's operations for the cart, delivery addresses and submitting an order. */
public class CartOps {

    public static void register(BackendStandIn b) {
    }
}

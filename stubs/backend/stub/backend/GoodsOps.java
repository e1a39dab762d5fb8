package stub.backend;

/** The backend stand-in's operations for sale types, catalogue, goods list, goods detail and adding to the cart. */
public class GoodsOps {

    public static void register(BackendStandIn b) {
    }
}

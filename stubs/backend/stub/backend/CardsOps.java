package stub.backend;

/** The backend stand-in's operations for bank cards, sales statistics and credit information. */
public class CardsOps {

    public static void register(BackendStandIn b) {
    }
}

package stub.backend;

/** The backend stand-in's operations for signing documents, order contracts and deliveries. */
public class SignDocsOps {

    public static void register(BackendStandIn b) {
    }
}

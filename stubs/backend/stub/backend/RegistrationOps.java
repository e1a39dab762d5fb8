package stub.backend;

/** The backend stand-in's operations for self-registration of a company or a natural person. */
public class RegistrationOps {

    public static void register(BackendStandIn b) {
    }
}

package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Stand-in for the archive framework's exception of that name, thrown by the archive's server.
 */
public class AuthorizationException extends Exception {
    private static final long serialVersionUID = 1L;
}

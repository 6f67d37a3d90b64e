// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package messaging;

/** Asks the push service for a registration; TaskAdapter reads its answer bundle. */
public final class RegistrationRpc {
}

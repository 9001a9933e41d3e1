package dependency;

/**
 * A dependency handed to Client by ClientFactory's providers.
 */
public class Dependency {
}

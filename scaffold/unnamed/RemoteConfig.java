package unnamed;

// scaffold: RemoteConfig belongs to the magic/gravity area (missing); declaration only
public class RemoteConfig {
}

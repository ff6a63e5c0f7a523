package unnamed;

public interface ScopedOwner extends DescriptorNode {
}

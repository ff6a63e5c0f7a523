package unnamed;

/** The MMKV store under the name the payment, user and ad caches call it by; its members are MmkvProvider's. */
public class MmkvHelper extends MmkvProvider {
}

package unnamed;

import java.math.BigDecimal;

// scaffold: AdRevenueTracker belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdRevenueTracker {
    public static AdRevenueTracker getInstance() {
        return null;
    }

    public BigDecimal getLastArpu() {
        return null;
    }
}

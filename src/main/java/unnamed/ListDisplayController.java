/*
 * An AdDisplayController that adds nothing of its own; its constructor only hands the ViewState2
 * to the superclass.
 */
package unnamed;

/**
 * 瀑布流广告位层，等待加载完成后再展示
 */
public class ListDisplayController extends AdDisplayController {
    public ListDisplayController(ViewState2 viewState2) {
        super(viewState2);
    }
}

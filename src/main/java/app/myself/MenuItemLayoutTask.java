/*
 * Runs after the order tab container has been laid out, when its width is known. It gives each tab
 * a fifth of that width and asks the observer to inflate one tab for every visible menu whose
 * description names one of six order states.
 */
package app.myself;

import com.elvelin.framework.main.Menu;

import java.util.List;

public class MenuItemLayoutTask implements Runnable {

    public final MyOrdersMenuObserver observer;
    public final List<Menu> menus;

    public MenuItemLayoutTask(MyOrdersMenuObserver observer, List<Menu> menus) {
        this.observer = observer;
        this.menus = menus;
    }

    @Override
    public void run() {
        // Integer division, so a 1080-pixel container gives 216-pixel tabs.
        int itemWidth = observer.fragment.container.getWidth() / 5;

        for (Menu menu : menus) {
            if (menu.Hidden) {
                continue;
            }

            if (menu.Description.equals("queryAll")
                    || menu.Description.equals("toBeConfirmed")
                    || menu.Description.equals("pending")
                    || menu.Description.equals("processing")
                    || menu.Description.equals("pendingReceipt")
                    || menu.Description.equals("received")) {
                observer.inflateItem(menu.Description, itemWidth);
            }
        }
        // Counts that came before the tabs were built are shown on them too.
        observer.fragment.viewModel.orderQuantity.setValue(observer.fragment.viewModel.orderQuantity.getValue());
    }
}

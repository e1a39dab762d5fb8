package app.goods;

import static app.testing.BackendTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.Menu;

import java.util.ArrayList;
import java.util.List;

import app.testing.Screens;

/** Helpers of the goods tests: tabs of the main screen and rows of lists. */
public class GoodsScreens {

    /** Clicks the main screen's tab with this title and returns its fragment of the given type. */
    public static <T extends Fragment> T tab(MainActivity main, String title, Class<T> type) {
        await(() -> main.tabBar.getChildCount() > 0);
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            View t = main.tabBar.getChildAt(i);
            if (title.equals(((Menu) t.getTag()).Title)) {
                ((ViewGroup) t).getChildAt(0).performClick();
            }
        }
        return await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && !f.isHidden()) return type.cast(f);
            }
            return null;
        });
    }

    /** The row view at this position, the list laid out on a tall screen. */
    public static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(RecyclerView rv, int position) {
        row(rv, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each row of the list. */
    public static List<List<String>> rows(RecyclerView rv) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            Screens.collect(row(rv, i), texts);
            out.add(texts);
        }
        return out;
    }
}

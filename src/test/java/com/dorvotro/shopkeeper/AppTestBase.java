package com.dorvotro.shopkeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotro.shopkeeper.activity.ChatActivity;
import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.database.LedgerBookDatabase;
import com.dorvotro.shopkeeper.repository.LedgerBookRepository;
import com.dorvotro.shopkeeper.viewmodels.LedgerBookViewModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Starts the app from its launcher, as a person would, and follows the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void newProcess() {
        // The books' list and the repository are process-wide statics: each test is a new process.
        ReflectionHelpers.setStaticField(LedgerBookViewModel.class, "m_ledgerBooks", null);
        ReflectionHelpers.setStaticField(LedgerBookRepository.class, "instance", null);
        // FileProvider keeps the roots it has read, and each test has its own external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        app = RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String addBook(String name, String phone, int amount) {
        String ledgerID = UUID.randomUUID().toString();
        new LedgerBookDatabase(app).insertLedgerBook(amount, ledgerID, phone, name);
        return ledgerID;
    }

    protected MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    protected static RecyclerView list(Activity activity, int id) {
        idle();
        RecyclerView recyclerView = activity.findViewById(id);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of the main list whose name is the given one, or null. */
    protected static View bookRow(MainActivity main, String name) {
        RecyclerView books = list(main, R.id.recyclerViewMain);
        for (int i = 0; i < books.getChildCount(); i++)
            if (text(books.getChildAt(i), R.id.tvName).equals(name))
                return books.getChildAt(i);
        return null;
    }

    protected ChatActivity openLedger(MainActivity main, String name) {
        bookRow(main, name).performClick();
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Clicks the view that shows the label, as its layout binds it. */
    protected static void click(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** Opens the screen that {@code from} started for a result. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startedForResult(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Class<T> screen = (Class<T>) Class.forName(request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request.intent).setup().get();
    }

    /** Hands what the finished {@code screen} set as its result back to {@code from}. */
    protected static void returnResult(Activity from, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(from).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }
}

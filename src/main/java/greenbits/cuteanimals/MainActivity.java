/*
 * Hosts a navigation drawer and shows HomeFragment in the frame container. onCreate sets the
 * layout, runs StartupTasks, installs the toolbar as the action bar, wires the drawer toggle and
 * stores navigationView. onResume later reads navigationView to write the favorites count into the
 * favorites menu item. Selecting the favorites item opens FavoritesActivity, and every selection
 * closes the drawer.
 */
package greenbits.cuteanimals;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import greenbits.cuteanimals.feature.favorites.favorites.view.FavoritesActivity;

import home.HomeFragment;

import java.util.Locale;
import java.util.Objects;

import startup.StartupTasks;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private NavigationView navigationView;

    private void setupDrawer(Toolbar toolbar) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The two trailing arguments are the string resources ActionBarDrawerToggle uses as open
        // and close content descriptions.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        drawer.addDrawerListener(drawerToggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment occupies the frame, so each call swaps the content
        // instead of stacking it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_favorites) {
            startActivity(new Intent(this, FavoritesActivity.class));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        // Returning true reports the item as handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs after setContentView and before the toolbar and drawer are set up.
        StartupTasks.run(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if no action bar is present; setSupportActionBar has just
        // installed one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setupDrawer(toolbar);
        showFragment(new HomeFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so returning from FavoritesActivity shows the updated count.
        // navigationView is assigned in setupDrawer during onCreate, which runs before onResume.
        // The cast requires the menu item's action view to be a TextView.
        TextView view = (TextView) navigationView.getMenu()
                .findItem(R.id.nav_favorites)
                .getActionView();
        int favorites = ((Application) getApplication()).getFavoritesRepository()
                .getFavorites()
                .size();
        // With 3 favorites the badge reads "3", using the digits of the default locale.
        view.setText(String.format(Locale.getDefault(), "%d", favorites));
    }
}

/*
 * Picks the fragment that fills the frame from whether the favorites repository holds any
 * favorites. It builds a FavoritesViewModel from the application's repository and observes
 * hasFavorites. For each value it adds FavoritesFragment under tag "favorites", or PromptFragment
 * under tag "prompt", unless a fragment with that tag already exists. The up button finishes the
 * activity.
 */
package greenbits.cuteanimals.feature.favorites.favorites.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import favoritesfragments.FavoritesFragment;
import favoritesfragments.PromptFragment;

import greenbits.cuteanimals.Application;
import greenbits.cuteanimals.R;

import java.util.Objects;
import java.util.function.Supplier;

import viewmodel.FavoritesViewModel;

public class FavoritesActivity extends AppCompatActivity {
    private void showInitialFragment(Boolean hasFavorites) {
        // Runs for every value the observer delivers, so a later change from false to true adds
        // the favorites fragment.
        if (hasFavorites) {
            showFragmentIfAbsent("favorites", FavoritesFragment::new);
        } else {
            showFragmentIfAbsent("prompt", PromptFragment::new);
        }
    }

    private void showFragmentIfAbsent(String tag, Supplier<Fragment> supplier) {
        // The tag lookup also finds fragments the FragmentManager restored after recreation, so
        // repeated values or a rotation do not add a second copy.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, supplier.get(), tag)
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // A provider scoped to this activity returns the same view model across configuration
        // changes; the factory hands it the repository.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                new FavoritesViewModel.Factory(((Application) getApplication()).getFavoritesRepository()));
        viewModelProvider.get(FavoritesViewModel.class)
                .hasFavorites()
                .observe(this, this::showInitialFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

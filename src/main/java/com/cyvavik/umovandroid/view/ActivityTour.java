/*
 * Plays an image tour by using drawables named "tour_<apk name in lower case>_<step>" as the
 * screen background. Steps start at 1, and next and back move one step and reload the image. When
 * no drawable exists for the current step, the tour is finished through ActionFinishTour, which
 * also runs on skip and on the final check item. The tour is marked as done as soon as the
 * activity is created. The menu items are stored only in onPrepareOptionsMenu, so the first
 * configureComponents call can set only the background.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionFinishTour;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * This class shows several images to assist the User to interact with the interface.
 * With the click of the Buttons, the actual image changes.
 * <p>
 * The main parts of the {@link ActivityTour} are:
 * <ul>
 * <li>{@link #configureComponents()};
 * <li>{@link #getImageIdentifier(Integer)};
 * <li>{@link #hasNext()};
 * <li>{@link #executeFinishTour()}.
 * </ul>
 * <p>
 * The last one is invoked when the User skips or finishes the tour, or when no more images to be shown are found.
 */
public class ActivityTour extends TTActionBarActivity {

    private MultimediaLinksService multimediaLinksService;
    private Display display;

    private RelativeLayout tourBackground;
    private String apkName;
    /**
     * Null until onPrepareOptionsMenu runs; configureComponents checks it before switching between
     * the next and check icons.
     */
    private MenuItem secondIitem;
    private MenuItem firstItem;
    /**
     * 1-based index of the image shown, and the number appended to the drawable name.
     */
    private Integer lastestTourStep;
    private ImageView backButton;
    private ActionFinishTour actionFinishTour;

    /**
     * Boolean extra that defaults to false when absent; it and the Login are handed to
     * ActionFinishTour, which decides where to go when the tour ends.
     */
    public static final String TOUR_COMING_FROM_INSIDE_APPLICATION = "COMING_FROM_INSIDE_APPLICATION";
    public static final String ID_EXTRA_LOGIN = "com.cyvavik.umovandroid.model.Login";

    private Login login;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tour);
        boolean comingFromInsideApplication = getIntent().getBooleanExtra(TOUR_COMING_FROM_INSIDE_APPLICATION, false);
        login = (Login) getIntent().getSerializableExtra(ID_EXTRA_LOGIN);

        actionFinishTour = new ActionFinishTour(this, comingFromInsideApplication, login);
        // The back action is the finishing action, so leaving through it ends the tour.
        setBackAction(actionFinishTour, false);

        AppRuntime appRuntime = new AppRuntime(this);
        // The flag is saved on opening, before any image is seen, so skipping or closing still
        // counts as done.
        appRuntime.setTourDone(true);

        multimediaLinksService = new MultimediaLinksService(this);
        // Screen width and height are used to size the background bitmap.
        display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        lastestTourStep = 1;
        // apkName must be set before configureComponents, because every image name is built from
        // it.
        apkName = new SettingsPropertiesService(this).getSettingsProperties().getApkName();

        tourBackground = (RelativeLayout) findViewById(R.id.tour_background);

        configureBackButton();
        configureComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_tour, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Relies on menu order: item 0 is skip and item 1 is next. Item 1 is reset to the next icon
     * and listener each time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        firstItem = menu.getItem(0);
        firstItem.setTitle(customThemeService.getTextWithThemePrimaryColor(getResources().getString(R.string.skip_tour)));
        firstItem.setOnMenuItemClickListener(getSkipClickListener());
        secondIitem = menu.getItem(1);
        secondIitem.setIcon(R.drawable.icon_next_mask);
        secondIitem.setOnMenuItemClickListener(getNextClickListener());
        return true;
    }


    /**
     * Used on the last image in place of the next listener; it ends the tour like skip.
     */
    private MenuItem.OnMenuItemClickListener getFinalizeClickListener() {
        return new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                executeFinishTour();
                return true;
            }
        };
    }


    private MenuItem.OnMenuItemClickListener getSkipClickListener() {
        return new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                executeFinishTour();
                return true;
            }
        };
    }

    private void executeFinishTour() {
        actionFinishTour.execute();
    }


    /**
     * The action bar must have a custom view containing the back button, or findViewById on it
     * fails. The 10-pixel right padding is applied to that custom view.
     */
    private void configureBackButton() {
        androidx.appcompat.app.ActionBar mActionBar = getSupportActionBar();
        View mCustomView = mActionBar.getCustomView();
        mCustomView.setPadding(0, 0, 10, 0);
        backButton = (ImageView) mCustomView
                .findViewById(R.id.action_bar_custom_view_back_button);
        backButton.setOnClickListener(getBackClickListener());
    }


    private View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        };
    }


    private MenuItem.OnMenuItemClickListener getNextClickListener() {
        return new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                nextClick();
                return true;
            }
        };
    }

    /**
     * Steps back and reloads the image. From step 2 to step 1 the button becomes INVISIBLE, which
     * keeps its space but stops it taking clicks, so this button cannot move the step below 1.
     */
    private void backClick() {
        lastestTourStep--;
        if (lastestTourStep > 1)
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(View.INVISIBLE);
        configureComponents();
    }

    /**
     * Steps forward and reloads the image. A step with no drawable makes configureComponents
     * finish the tour.
     */
    private void nextClick() {
        lastestTourStep++;
        if (lastestTourStep > 1)
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(View.INVISIBLE);
        configureComponents();
    }

    /**
     * For example, apkName "App" at step 3 looks up "tour_app_3". A result of 0 means no such
     * drawable, and the tour ends. The next icon stays unless step 4 is also missing, in which
     * case the check icon with the finishing listener is shown.
     */
    private void configureComponents() {

        int imageIdentifier = getImageIdentifier(lastestTourStep);
        if (imageIdentifier != 0) {
            tourBackground.setBackground(multimediaLinksService.getBitmapDrawable(getResources(),
                    imageIdentifier, display.getWidth(), display.getHeight()));

            if (hasNext() && secondIitem != null) {
                secondIitem.setIcon(R.drawable.icon_next_mask);
                secondIitem.setOnMenuItemClickListener(getNextClickListener());
            } else {
                //Se for o último, usamos o CheckMask
                if (secondIitem != null) {
                    secondIitem.setIcon(R.drawable.icon_check_mask);
                    secondIitem.setOnMenuItemClickListener(getFinalizeClickListener());
                }
            }
        } else
            executeFinishTour();
    }

    /**
     * There is a next step when a drawable exists for step + 1.
     */
    private boolean hasNext() {
        return getImageIdentifier(lastestTourStep + 1) != 0;
    }

    /**
     * getIdentifier returns 0 when no drawable with that name exists in the app package.
     */
    private int getImageIdentifier(Integer arg) {
        String tourImageName = "tour_" + apkName.toLowerCase() + "_" + arg.toString();
        return getResources().getIdentifier(tourImageName, "drawable", getPackageName());
    }
}

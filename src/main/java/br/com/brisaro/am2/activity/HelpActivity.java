/*
 * Shows the app's help as seven swipeable pages with a row of dot indicators and skip and next
 * buttons. onCreate collects the views, lists the page layouts, draws the dots for page 0, and
 * attaches the adapter and page listener. The adapter inflates pages from pageLayouts on demand.
 * Each page change redraws the dots; on the last page it relabels next as start and hides skip.
 * Pressing next on the last page, or skip on any page, finishes the activity.
 */
package br.com.brisaro.am2.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;

/**
 * Help Activity exibindo as páginas de ajuda do aplicativo.
 */
public class HelpActivity extends AppCompatActivity {

  private ViewPager viewPager;
  private HelpPagerAdapter pagerAdapter;
  private LinearLayout dotsLayout;
  private TextView[] dots;
  /**
   * The order of this array sets the page order. Its length drives the adapter count, the number
   * of dots and the last-page test.
   */
  private int[] pageLayouts;
  private Button skipButton, nextButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // lay out content behind the status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Together with the transparent status bar set later, this lets the pages draw under the
      // status bar.
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      );
    }

    setContentView(R.layout.activity_help);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
    skipButton = (Button) findViewById(R.id.btn_skip);
    nextButton = (Button) findViewById(R.id.btn_next);

    // Layouts paginaveis de ajuda.
    pageLayouts = new int[] {
        R.layout.help_page,
        R.layout.help_page_2,
        R.layout.help_page_3,
        R.layout.help_page_4,
        R.layout.help_page_5,
        R.layout.help_page_6,
        R.layout.help_page_7
    };

    // The page listener is not called for the initial page, so the dots for page 0 are drawn here
    // by hand.
    updateDots(0);
    makeStatusBarTransparent();
    pagerAdapter = new HelpPagerAdapter();
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(pageChangeListener);

    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        closeHelp();
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Example: on the last page the current item is 6, so item is 7. That equals the page
        // count of 7, so help closes instead of paging.
        int item = getOffsetItem(1);
        if (item < pageLayouts.length) {
          viewPager.setCurrentItem(item);
        } else {
          closeHelp();
        }
      }
    });
  }

  /**
   * Action do pageChangeListener
   */
  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      updateDots(position);
      // With 7 pages this is true only at position 6.
      if (position == pageLayouts.length - 1) {
        nextButton.setText(getString(R.string.start));
        skipButton.setVisibility(View.GONE);
      } else {
        nextButton.setText(getString(R.string.next));
        skipButton.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
  };

  /**
   * Atualiza os pontos indicadores da paginação, destacando a página atual.
   * @param currentPage página selecionada
   */
  private void updateDots(int currentPage) {
    // All dot views are rebuilt on each call rather than recolored.
    dots = new TextView[pageLayouts.length];

    // Both color arrays are indexed by the current page, so each must hold at least one entry per
    // page or this throws.
    int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
    int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

    dotsLayout.removeAllViews();
    for (int i = 0; i < dots.length; i++) {
      dots[i] = new TextView(this);
      dots[i].setText(Html.fromHtml("&#8226;"));
      dots[i].setTextSize(35);
      // Every dot first gets the inactive color chosen for the current page. The current dot is
      // then given the active color.
      dots[i].setTextColor(inactiveColors[currentPage]);
      dotsLayout.addView(dots[i]);
    }

    // Guards the index access when there are no pages.
    if (dots.length > 0) {
      dots[currentPage].setTextColor(activeColors[currentPage]);
    }
  }

  private int getOffsetItem(int offset) {
    return viewPager.getCurrentItem() + offset;
  }

  private void closeHelp() {
    finish();
  }

  /**
   * Adapter para o Help
   */
  public class HelpPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Inflates with attachToRoot false and adds the view by hand. The returned view is the page
      // key that isViewFromObject compares by identity and destroyItem removes.
      inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(pageLayouts[position], container, false);
      container.addView(view);
      return view;
    }

    @Override
    public int getCount() {
      return pageLayouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View) object;
      container.removeView(view);
    }
  }

  /**
   * Deixa a barra de status transparente desde que o dispositivo seja Android API de versão 21 pra cima.
   */
  private void makeStatusBarTransparent() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
  }
}

package com.lorreZa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreZa.helpers.Singleton;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * The card pager: one CardPreview a page, the cards repeating in a loop. It starts on a page far
 * from both ends that shows the first card, so the arrows and swipes can go either way.
 */
public class FragmentsPagerFragment extends Fragment {

    /**
     * So many pages that no swipe or arrow tap reaches either end, which makes the loop look
     * endless.
     */
    private static final int PAGE_COUNT = Integer.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerViewPager list = (RecyclerViewPager) inflater.inflate(R.layout.fragment_pager, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        final SparseArray<CardPreview> pages = new SparseArray<>();
        list.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position, Fragment.SavedState savedState) {
                // A text box left in focus on the page going away would pull the pager back to it.
                list.clearFocus();
                CardPreview card = new CardPreview();
                card.setInitialSavedState(savedState);
                Bundle arguments = new Bundle();
                // Page to card: with 3 cards, page 7 shows card 1. No cards at all would throw
                // here on the division by zero.
                arguments.putInt("position", position % Singleton.getInstance().resources.size());
                card.setArguments(arguments);
                // Kept so the scroll listener can find the fragment of the page it settles on;
                // onDestroyItem drops it again.
                pages.put(position, card);
                return card;
            }

            @Override
            public void onDestroyItem(int position, Fragment fragment) {
                pages.remove(position);
            }

            @Override
            public int getItemCount() {
                return PAGE_COUNT;
            }
        });
        int cards = Singleton.getInstance().resources.size();
        // Half the page count, rounded down to a multiple of the card count, so the start page
        // shows card 0. With 4 cards: 1073741823 - 3 = 1073741820.
        Singleton.CURRENT_CARD = PAGE_COUNT / 2 - (PAGE_COUNT / 2) % cards;
        list.scrollToPosition(Singleton.CURRENT_CARD);
        list.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // CURRENT_CARD holds the pager position, not the card index; readers take it
                // modulo the card count.
                Singleton.CURRENT_CARD = newPosition;
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A page created for a swipe let go part way must not keep the text tools.
                CardPreview shown = pages.get(list.getCurrentPosition());
                // Only on idle, and only once the page exists, so a partial swipe hands the tools
                // back to the page it settles on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shown != null)
                    MainActivity.setListener(shown);
            }
        });
        return list;
    }
}

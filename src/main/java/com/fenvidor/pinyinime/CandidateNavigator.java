package com.fenvidor.pinyinime;

/**
 * The candidates container as its candidate views see it: told to update its page arrows after
 * a view changed the page.
 */
public interface CandidateNavigator {
    void updateArrowStates();
}

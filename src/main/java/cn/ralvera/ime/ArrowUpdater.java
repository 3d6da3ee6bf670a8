/*
 * Declares one callback, updateArrowStatus, taking no arguments and returning nothing.
 */
package cn.ralvera.ime;

interface ArrowUpdater {
    void updateArrowStatus();
}

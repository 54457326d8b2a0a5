/*
 * Lists thirteen key constants with no fields or methods; each constant carries only its name and
 * ordinal.
 */
package app.common;

public enum CashKey {
    CASH_KEY_MANAGE_TYPE,
    CASH_KEY_HISTORY_USER,
    CASH_KEY_USER_STATE_TYPE,
    CASH_KEY_TOKEN_COST,
    CASH_KEY_SERVER_INFO,
    CASH_KEY_TOKEN_PRICE,
    CASH_KEY_COUNTRY_LOCK,
    CASH_KEY_CHANGE_DIRECT_CALL,
    CASH_KEY_USER_STATE_HIDE,
    CASH_KEY_USER_STATE_CUTOUT,
    CASH_KEY_USER_STATE_NORMAL,
    CASH_KEY_REPORT_USER_LIST,
    CASH_KEY_SEARCH_TIME
}

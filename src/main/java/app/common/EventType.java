/*
 * Declares a fixed set of named constants with no fields or methods, so each value has meaning
 * only where code compares or switches on it.
 */
package app.common;

public enum EventType {
    /**
     * Declaration order fixes each constant's ordinal, so inserting or reordering entries shifts
     * ordinal() for those after it.
     */
    SET_FILTER
    ,HISTORY_INSERTED
    ,DELETE_ALL_HISTORY
    ,CHANGE_MY_PROFILE
    ,UPDATE_TOKEN
    ,INIT_MATCHING
    ,CANCEL_MATCHING
    ,CHANGE_MATCHING
    ,DISCONNECTED_CALL
    ,CHANGE_CALL
    ,TELEPHONY_CALL
    ,REFRESH
    ,REFRESH_STATUS
    ,REFRESH_PROFILE
    ,START_CHAT
    ,REMOVE_CHAT
    ,CLOSE_CHAT
    ,OPEN_CHAT
    ,PAUSE_PREVIEW
    ,RESUME_PREVIEW
    ,ADD_USER
    ,REMOVE_USER
    ,CUTOUT
    ,PROFILE_CLOSED
    ,CAMERA_GRANTED
    ,REPORT_COMPLETE
    ,REPORT_FAIL
    ,UPDATE_LIKEIT
    ,DIRECTCALL_DISCONNECT
    ,UPDATE_BLUR_FLAG
    ,RECEIVE_FRIEND_REQUEST
    ,RECEIVE_PRIVAE_CHAT_REQUEST

}

package activity

/** What a screen's back handler receives when back is pressed. */
class BackPressedCallback

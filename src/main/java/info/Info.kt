package info

/**
 * The "info" object of the server's main data; the app reads none of its fields.
 */
class Info

package com.ralvera.ime.App.Model;

/**
 * The state ("normal", "login", ...) and message title of a server answer.
 */
public class ServerMessage {
    private String status;
    private String title;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

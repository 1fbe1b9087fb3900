package com.dravavik.brick.fax;

import com.dravavik.util.auxil.ConnectionException;
import com.dravavik.util.log.Logger;
import com.dravavik.util.user.Phone;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stands in for the fax gateway, which is not part of this program. Instead of faxing, it
 * fetches the page to be faxed, to make sure it can be had, and logs (as a warning) what it
 * would send: the page's size and URL, the number, the orientation and the quality.
 */
public class FaxConnection {
    private static final Logger log = new Logger(FaxConnection.class);

    /** Milliseconds to wait for the page to connect, and then for each read. */
    private static final int TIMEOUT = 30000;

    private boolean landscape;
    private Float good;

    FaxConnection() {
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** The transmission quality the gateway is asked for. */
    public void setGood(Float good) {
        this.good = good;
    }

    /**
     * Returns 0 once the page has been fetched.
     *
     * @throws ConnectionException the page cannot be fetched
     */
    public int sendFax(URL page, Phone number) throws ConnectionException {
        long size = 0;
        try {
            URLConnection connection = page.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    size += n;
                }
            }
        } catch (IOException e) {
            throw new ConnectionException("cannot fetch the fax page " + page, e);
        }
        log.warn("No fax gateway: would fax " + size + " bytes of " + page + " to " + number
                 + (landscape ? ", landscape" : ", portrait") + ", quality " + good);
        return 0;
    }
}

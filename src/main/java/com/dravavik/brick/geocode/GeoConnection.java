package com.dravavik.brick.geocode;

import com.dravavik.locator.model.Candidate;
import com.dravavik.locator.model.Coordinate;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.user.Phone;
import com.dravavik.util.user.PostalAddress;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Geocodes addresses and telephone numbers against the gazetteer tables of the location database
 * (GEO_POSTAL, GEO_CITY with GEO_STATE, GEO_AREA_CODE). An address with a known postal code is
 * placed at the postal code's centre; otherwise at its city's centre, where a city name that
 * several states share gives one candidate for each. A telephone number is placed at its area
 * code's city. Each candidate keeps the address it was asked for, with the gazetteer's city,
 * state or province and country.
 */
public class GeoConnection {
    /** Candidate qualities: lower is better. */
    public static final int POSTAL_QUALITY = 2;
    public static final int CITY_QUALITY = 4;
    public static final int AREA_CODE_QUALITY = 5;

    private final Context context;
    private int maxCandidates = 10;

    GeoConnection(Context context) {
        this.context = context;
    }

    /** The most candidates a geocode gives; 0 or less sets no limit. */
    public void setMaxCandidates(int maxCandidates) {
        this.maxCandidates = maxCandidates;
    }

    public CandidateList findCandidates(PostalAddress address) throws SQLException {
        String country = address.getCountry().trim().toUpperCase();
        String postal = address.getPostalCode().replaceAll("\\s", "").toUpperCase();
        try (Connection conn = InowDBUtil.getConnection(context)) {
            if (postal.length() > 0) {
                String[] keys = {postal, postal.substring(0, Math.min(5, postal.length())),
                    postal.substring(0, Math.min(3, postal.length()))};
                for (int i = 0; i < keys.length; i++) {
                    CandidateList found = query(conn, address, POSTAL_QUALITY,
                        "select COUNTRY, STATE_PROV, CITY, LATITUDE, LONGITUDE from GEO_POSTAL"
                        + " where POSTAL_CODE = ?" + (country.length() > 0 ? " and COUNTRY = ?" : ""),
                        new String[] {keys[i], country});
                    if (found.size() > 0) {
                        return found;
                    }
                }
            }
            String city = address.getCity().trim();
            String state = address.getStateProv().trim();
            if (city.length() == 0) {
                return new CandidateList();
            }
            List params = new ArrayList();
            params.add(city);
            StringBuilder sql = new StringBuilder(
                "select c.COUNTRY, c.STATE_PROV, c.CITY, c.LATITUDE, c.LONGITUDE from GEO_CITY c"
                + " left join GEO_STATE s on s.COUNTRY = c.COUNTRY and s.STATE_PROV = c.STATE_PROV"
                + " where upper(c.CITY) = upper(?)");
            if (state.length() > 0) {
                sql.append(" and (upper(c.STATE_PROV) = upper(?) or upper(s.STATE_NAME) = upper(?))");
                params.add(state);
                params.add(state);
            }
            if (country.length() > 0) {
                sql.append(" and c.COUNTRY = ?");
                params.add(country);
            }
            sql.append(" order by c.COUNTRY, c.STATE_PROV");
            return query(conn, address, CITY_QUALITY, sql.toString(), (String[]) params.toArray(new String[0]));
        }
    }

    public CandidateList findCandidates(Phone phone) throws SQLException {
        if (phone.getLocalCode() == null) {
            return new CandidateList();
        }
        try (Connection conn = InowDBUtil.getConnection(context)) {
            return query(conn, new PostalAddress(""), AREA_CODE_QUALITY,
                "select COUNTRY, STATE_PROV, CITY, LATITUDE, LONGITUDE from GEO_AREA_CODE where AREA_CODE = ?",
                new String[] {phone.getLocalCode()});
        }
    }

    /**
     * Runs a gazetteer query whose rows are COUNTRY, STATE_PROV, CITY, LATITUDE, LONGITUDE; the
     * parameters beyond those the text holds are ignored.
     */
    private CandidateList query(Connection conn, PostalAddress asked, int quality, String sql, String[] params)
        throws SQLException {
        CandidateList list = new CandidateList();
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            int count = stmt.getParameterMetaData().getParameterCount();
            for (int i = 0; i < count; i++) {
                stmt.setString(i + 1, params[i]);
            }
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next() && (maxCandidates <= 0 || list.size() < maxCandidates)) {
                    PostalAddress addr = asked.changeStreet(asked.getStreet());
                    addr.setCountry(rs.getString(1));
                    addr.setStateProv(rs.getString(2));
                    addr.setCity(rs.getString(3));
                    Candidate cand = new Candidate(new Coordinate(rs.getDouble(4), rs.getDouble(5)), addr, 1.0, quality);
                    cand.setDisplayName(addr.getCity() + ", " + addr.getStateProv()
                        + (addr.getPostalCode().length() > 0 ? " " + addr.getPostalCode() : ""));
                    list.add(cand);
                }
            }
        }
        return list;
    }
}

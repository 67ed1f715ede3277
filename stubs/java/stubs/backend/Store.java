// Stands in for the app's backend (api.*, up.* and file hosts): the in-memory state of the
// stand-in backend (accounts, sessions, files, photos, posts, relations, balances, orders ...).
package stubs.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class Store {

    static final class Acct {
        long uid;
        String passwd;
        /** The password of the account's XMPP user; the app gets it as the user's passwd field. */
        String xmppPass;
        String phone;
        String email;
        final Map<String, String> oauth = new LinkedHashMap<String, String>();
        /** Profile fields as the User JSON names them, already typed. */
        final Map<String, Object> f = new LinkedHashMap<String, Object>();
        long created;
        long logindate;
        long boardOn;
        long onlineTime;
        long gold;
        long diamond;
        long score;
        final Map<Integer, String> labels = new TreeMap<Integer, String>();
        String hobby;
        final Map<String, String> settings = new LinkedHashMap<String, String>();
        boolean hot = true;
        String aliAccount;
        String aliName;
        /** Video (auth) and ID card (card) verification: 0 none, 2 pending, 1 verified. */
        int auth;
        int card;
        final Set<Long> follows = new LinkedHashSet<Long>();
        final Set<Long> blacks = new LinkedHashSet<Long>();
        final Set<Long> unliked = new LinkedHashSet<Long>();
        final Set<Long> praised = new LinkedHashSet<Long>();
        final Set<Long> shielded = new LinkedHashSet<Long>();
        final Set<Long> hiRefused = new LinkedHashSet<Long>();
        final Set<String> boughtInfo = new LinkedHashSet<String>();
        int visitorsSeen;
        String hiDay;
        int hiUsed;
        String signDay;
        boolean allowPrivateDynamic;
    }

    static final class FileEntry {
        String name;
        String type;
        byte[] data;
        long owner;
    }

    static final class Photo {
        long mid;
        long uid;
        String image;
        String thumb;
        String title;
        boolean priv;
        int price;
        long created;
        int reported;
        final Set<Long> likes = new LinkedHashSet<Long>();
        final List<long[]> views = new ArrayList<long[]>();
        final Set<Long> buyers = new LinkedHashSet<Long>();
    }

    static final class Media {
        long mid;
        long did;
        String filetype;
        String image;
        String thumb;
        int timelen;
    }

    static final class Post {
        long did;
        long uid;
        String type;
        String text;
        String thumb;
        final List<Media> medias = new ArrayList<Media>();
        long created;
        long updated;
        int views;
        /** uid of a liker to the id of the like (ids page the likers list). */
        final Map<Long, Long> praises = new LinkedHashMap<Long, Long>();
        final List<long[]> awards = new ArrayList<long[]>();
        final List<long[]> buyers = new ArrayList<long[]>();
        final List<long[]> grabs = new ArrayList<long[]>();
        int cnt;
        int members;
        int onlynew = -1;
        int comment = 1;
        int timelen;
        long expires;
        boolean removed;
        Double lat;
        Double lng;
        Integer pro;
        Integer city;
        String location;
    }

    static final class Comment {
        long id;
        long did;
        long uid;
        String type;
        String content;
        long created;
        int gold;
        final List<Reply> replies = new ArrayList<Reply>();
    }

    static final class Reply {
        long id;
        long cid;
        long uid;
        String content;
        long created;
    }

    static final class RichComment {
        long id;
        long did;
        long uid;
        String content;
        long created;
    }

    static final class Visit {
        long id;
        long visitor;
        long target;
        long time;
    }

    /** A transfer of value: the sender spent diamonds, the receiver got gold (乐点). */
    static final class Transfer {
        long id;
        long from;
        long to;
        long diamond;
        long gold;
        String gift;
        long created;
    }

    /** A gift sent in chat that waits to be accepted or refused (state 0, 1 accepted, 2 refused). */
    static final class ChatGift {
        long id;
        long from;
        long to;
        int cnt;
        int state;
        long created;
    }

    static final class Hi {
        long id;
        long from;
        long to;
        int cnt;
        int gold;
        boolean replied;
        boolean cancelled;
        long created;
    }

    static final class Order {
        String id;
        long uid;
        double money;
        long diamond;
        String channel;
        boolean paid;
        long created;
    }

    static final class Exchange {
        long id;
        long uid;
        String type;
        long gold;
        long diamond;
        long money;
        String target;
        long created;
    }

    static final class Notice {
        long id;
        long uid;
        String title;
        String content;
        long created;
    }

    static final class Report {
        long id;
        long from;
        Map<String, String> fields;
        long created;
    }

    final Random random = new Random();
    long nextUid = 10001;
    long nextId = 1;

    final Map<Long, Acct> accounts = new LinkedHashMap<Long, Acct>();
    /** ut → uid. */
    final Map<String, Long> sessions = new HashMap<String, Long>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Set<String> tokens = new LinkedHashSet<String>();
    final Map<String, FileEntry> files = new HashMap<String, FileEntry>();
    final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
    final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
    final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    final Map<Long, RichComment> richComments = new LinkedHashMap<Long, RichComment>();
    final List<Visit> visits = new ArrayList<Visit>();
    final List<Transfer> transfers = new ArrayList<Transfer>();
    final Map<Long, ChatGift> chatGifts = new LinkedHashMap<Long, ChatGift>();
    final List<Hi> his = new ArrayList<Hi>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final List<Exchange> exchanges = new ArrayList<Exchange>();
    final List<Notice> notices = new ArrayList<Notice>();
    final List<Report> reports = new ArrayList<Report>();
    final List<Map<String, String>> advices = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> appeals = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

    long id() {
        return nextId++;
    }

    String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    String code() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    Acct byAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (Acct a : accounts.values()) {
            if (account.equals(a.phone) || account.equalsIgnoreCase(a.email == null ? "" : a.email)
                    || account.equals(String.valueOf(a.uid))) {
                return a;
            }
        }
        return null;
    }

    Acct byOauth(String type, String openid) {
        for (Acct a : accounts.values()) {
            if (openid != null && openid.equals(a.oauth.get(type))) {
                return a;
            }
        }
        return null;
    }

    String storeFile(long owner, String prefix, Http.Part part) {
        String name = prefix + hex(16) + extension(part);
        FileEntry e = new FileEntry();
        e.name = name;
        e.type = part.contentType;
        e.data = part.data;
        e.owner = owner;
        files.put(name, e);
        return name;
    }

    private static String extension(Http.Part part) {
        String n = part.filename == null ? "" : part.filename;
        int dot = n.lastIndexOf('.');
        if (dot >= 0 && n.length() - dot <= 6) {
            return n.substring(dot).toLowerCase(Locale.ROOT);
        }
        return ".jpg";
    }
}

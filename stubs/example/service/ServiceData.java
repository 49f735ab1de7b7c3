/*
 * Part of the stand-in for the magazine web service (the real service can't be had here): the
 * small data set it answers from. Magazines in two categories, each with issues across two years,
 * pages, articles and a table of contents; users with passwords and what each has bought (nothing,
 * unless a test adds to it); the feedback and orders it received, the web methods it was called
 * with, and the web methods that are down, which answer with an error object.
 */
package example.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceData {

    public static class Sort {
        public final String sortid;
        public final String sortname;

        Sort(String sortid, String sortname) {
            this.sortid = sortid;
            this.sortname = sortname;
        }
    }

    public static class Magazine {
        public final String bkpzid;
        public final String bkmc;
        public final Sort sort;
        public final String dataType;
        public final List<Issue> issues = new ArrayList<Issue>();

        Magazine(String bkpzid, String bkmc, Sort sort, String dataType) {
            this.bkpzid = bkpzid;
            this.bkmc = bkmc;
            this.sort = sort;
            this.dataType = dataType;
        }
    }

    public static class Issue {
        public final Magazine magazine;
        public final int qishu;
        public final String listid;
        public final boolean free;
        public final int hits;
        public final String date;

        Issue(Magazine magazine, int qishu, boolean free, int hits) {
            this.magazine = magazine;
            this.qishu = qishu;
            this.listid = magazine.bkpzid + qishu;
            this.free = free;
            this.hits = hits;
            this.date = (qishu / 100) + "-" + String.format("%02d", qishu % 100) + "-01";
        }

        public int year() {
            return qishu / 100;
        }

        /** The issue's folder under the files' address, with a "/" inside. */
        public String bkdz() {
            return magazine.bkpzid + "/" + qishu;
        }
    }

    public static class Article {
        public final int page;
        public final int order;
        public final String lm;
        public final String title;
        public final String author;
        public final String content;

        Article(int page, int order, String lm, String title, String author, String content) {
            this.page = page;
            this.order = order;
            this.lm = lm;
            this.title = title;
            this.author = author;
            this.content = content;
        }
    }

    public static class Account {
        public final String username;
        public final String pwd;
        public final String email;
        public final String uid;
        /** The magazines (bkpzid) this user has bought; the service itself never adds to it. */
        public final Set<String> bought = new HashSet<String>();

        Account(String username, String pwd, String email, String uid) {
            this.username = username;
            this.pwd = pwd;
            this.email = email;
            this.uid = uid;
        }
    }

    /** Pages of an issue, and the pages a user who hasn't bought it may read. */
    public static final int PAGES = 8;
    public static final int PREVIEW_PAGES = 3;
    public static final int PY = 0;

    public final List<Sort> sorts = new ArrayList<Sort>();
    public final List<Magazine> magazines = new ArrayList<Magazine>();
    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final List<String> feedback = new ArrayList<String>();
    public final List<String> orders = new ArrayList<String>();
    public final List<String> pushBindings = new ArrayList<String>();
    public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<String>();
    public final Map<String, String> down = new java.util.concurrent.ConcurrentHashMap<String, String>();
    public String notice = "欢迎阅读本期杂志，新刊每月更新";
    public String latestVersion = "1.0";

    public ServiceData() {
        Sort life = new Sort("1", "时尚生活");
        Sort tech = new Sort("2", "科技财经");
        sorts.add(life);
        sorts.add(tech);
        addMagazine(new Magazine("101", "风尚志", life, "JPG"), 11);
        addMagazine(new Magazine("102", "旅行家", life, "JPG"), 7);
        addMagazine(new Magazine("201", "科技前沿", tech, "PDF"), 5);
        addAccount("reader", "123456", "reader@mail.example");
        addAccount("guest", "guest", "guest@mail.example");
    }

    private void addMagazine(Magazine magazine, int popularity) {
        int[] qishus = {202511, 202512, 202601, 202602};
        for (int i = 0; i < qishus.length; i++) {
            magazine.issues.add(new Issue(magazine, qishus[i], i == 0, popularity * 100 + i));
        }
        magazines.add(magazine);
    }

    public Account addAccount(String username, String pwd, String email) {
        Account account = new Account(username, pwd, email, String.valueOf(1000 + accounts.size()));
        accounts.put(username, account);
        return account;
    }

    public List<Issue> allIssues() {
        List<Issue> all = new ArrayList<Issue>();
        for (Magazine magazine : magazines) {
            all.addAll(magazine.issues);
        }
        return all;
    }

    public Issue issue(String listid) {
        for (Issue issue : allIssues()) {
            if (issue.listid.equals(listid)) {
                return issue;
            }
        }
        return null;
    }

    public Magazine magazine(String bkpzid) {
        for (Magazine magazine : magazines) {
            if (magazine.bkpzid.equals(bkpzid)) {
                return magazine;
            }
        }
        return null;
    }

    /** The newest issue of each magazine: what came out "today". */
    public List<Issue> newIssues() {
        List<Issue> list = new ArrayList<Issue>();
        for (Magazine magazine : magazines) {
            list.add(magazine.issues.get(magazine.issues.size() - 1));
        }
        return list;
    }

    /** The articles of an issue: one on each page from the third on, and a second on the last. */
    public List<Article> articles(Issue issue) {
        List<Article> list = new ArrayList<Article>();
        String[] columns = {"卷首", "专题", "人物", "观察", "生活", "专栏"};
        for (int page = 3; page <= PAGES; page++) {
            String title = issue.magazine.bkmc + issue.qishu + " 第" + page + "页文章";
            list.add(new Article(page, page - 2, columns[(page - 3) % columns.length], title, "编辑部",
                    "<p>" + title + "的正文第一段。</p><p>" + issue.magazine.sort.sortname + "的第二段。</p>"));
        }
        String brief = issue.magazine.bkmc + issue.qishu + " 第" + PAGES + "页短讯";
        list.add(new Article(PAGES, PAGES - 1, "短讯", brief, "编辑部", "<p>" + brief + "的正文。</p>"));
        return list;
    }

    /** Whether the user may read and download all of the issue. */
    public boolean mayReadAll(Account account, Issue issue) {
        return issue.free || (account != null
                && (account.bought.contains(issue.magazine.bkpzid) || account.bought.contains("all")));
    }
}

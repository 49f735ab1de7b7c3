/*
 * Stand-in for the magazine web service (the real one can't be had here), using the JDK only.
 * It answers the SOAP web methods that HttpApi calls at /mobile/appService.asmx, computing each
 * answer from the request and ServiceData, and serves at its own address (http://127.0.0.1:PORT/)
 * the files the app fetches: covers, logos and page images (one solid colour each), PDF parts,
 * zip archives built from the data, and the about / more-apps pages.
 * The app reaches it through the JVM proxy setting (http.proxyHost / http.proxyPort).
 */
package example.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AppServiceServer implements HttpHandler {
    private static final String NS = "http://www.service.example/";
    private static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final ServiceData data = new ServiceData();
    private HttpServer server;
    private String base;

    /** Starts on 127.0.0.1 at the port (0 for any free one) and points the JVM's proxy at it. */
    public static AppServiceServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        AppServiceServer service = new AppServiceServer();
        service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.server.createContext("/", service);
        service.server.start();
        service.base = "http://127.0.0.1:" + service.getPort() + "/";
        service.useAsProxy();
        return service;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's http proxy at this server, so the app's hosts reach it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("appService.asmx")) {
                soap(exchange);
            } else if (path.startsWith("/files/")) {
                file(exchange, path.substring("/files/".length()));
            } else if (path.endsWith(".html")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h3>" + path + "</h3><p>" + data.notice + "</p></body></html>").getBytes("UTF-8"));
            } else {
                send(exchange, 404, "text/plain", ("no such file " + path).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    // ---------------------------------------------------------------- SOAP

    private void soap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
        Element envelope = doc.getDocumentElement();
        String envNs = envelope.getNamespaceURI();
        Element body = child(envelope, "Body");
        Element call = firstElement(body);
        String method = call.getLocalName();
        Map<String, String> params = leaves(call);
        Element userElement = child(call, "User");
        Map<String, String> user = userElement == null || child(userElement, "u") == null
                ? new LinkedHashMap<String, String>() : leaves(child(userElement, "u"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV12.equals(envNs) ? ENV12 : ENV11)
                .append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"><soap:Body>");
        Map<String, Object> answer;
        try {
            answer = answer(method, params, account(user));
        } catch (IllegalArgumentException e) {
            xml.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>").append(escape(e.getMessage()))
                    .append("</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            send(exchange, 500, "text/xml; charset=utf-8", xml.toString().getBytes("UTF-8"));
            return;
        }
        xml.append('<').append(method).append("Response xmlns=\"").append(NS).append("\">");
        for (Map.Entry<String, Object> entry : answer.entrySet()) {
            write(xml, entry.getKey(), entry.getValue());
        }
        xml.append("</").append(method).append("Response></soap:Body></soap:Envelope>");
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes("UTF-8"));
    }

    /** The answer's elements, by name, for a web method: the "Result" first, then any out value. */
    private Map<String, Object> answer(String method, Map<String, String> p, ServiceData.Account account) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        String result = method + "Result";
        data.calls.add(method);
        if (data.down.containsKey(method)) {
            out.put(result, "{\"errInfo\":\"" + data.down.get(method) + "\"}");
            return out;
        }
        if ("checkUpdate".equals(method)) {
            String version = p.get("version") == null ? "" : p.get("version").split("@")[0];
            out.put(result, version.equals(data.latestVersion) ? "" : "{\"newVersion\":\"" + data.latestVersion
                    + "\",\"url\":\"" + base + "files/app-" + data.latestVersion + ".apk\",\"info\":\"新版本"
                    + data.latestVersion + "\"}");
        } else if ("getValidateByAll".equals(method)) {
            ServiceData.Account found = data.accounts.get(p.get("username"));
            boolean valid = found != null && found.pwd.equals(p.get("pwd"));
            out.put(result, valid ? "{\"status\":\"ok\"}" : "{\"status\":\"wrong name or password\"}");
            out.put("u", user(valid ? found : null, p.get("mcode"), p.get("username")));
        } else if ("canReg".equals(method)) {
            boolean free = p.get("username") != null && !p.get("username").isEmpty()
                    && !data.accounts.containsKey(p.get("username"));
            out.put(result, free ? "ok" : "taken");
            out.put("canReg", free);
        } else if ("regUser1".equals(method)) {
            boolean free = !data.accounts.containsKey(p.get("username"));
            ServiceData.Account created = free ? data.addAccount(p.get("username"), p.get("pwd"), p.get("email")) : null;
            out.put(result, free ? "ok" : "taken");
            out.put("u", user(created, p.get("mcode"), p.get("username")));
        } else if ("getNotice".equals(method)) {
            out.put(result, data.notice);
        } else if ("getImg_new".equals(method)) {
            out.put(result, "{\"topLogo\":\"" + base + "files/logo/top.png\",\"orgLogo\":\"" + base
                    + "files/logo/org.png\",\"LoadingImg\":\"" + base + "files/logo/loading.png\",\"orgLogo_bg\":\"" + base
                    + "files/logo/org_bg.png\",\"magLogo\":\"" + base + "files/logo/mag.png\",\"ifAllinOne\":\"1\","
                    + "\"downLoadFunc\":\"1\"}");
        } else if ("getAdInfo".equals(method)) {
            out.put(result, "{\"adinfo\":[{\"Enabled\":\"1\",\"adUrl\":\"" + base + "ad.html\",\"Delay\":\"1000\","
                    + "\"Stay\":\"5000\",\"positionType\":\"cover\",\"otherOption\":\"\"}]}");
        } else if ("syn_baiduUser".equals(method)) {
            data.pushBindings.add(p.get("bindtype") + ":" + p.get("baiduUserid") + ":" + user(account));
            out.put(result, "1");
        } else if ("sendFeedback".equals(method)) {
            boolean ok = p.get("content") != null && !p.get("content").isEmpty();
            if (ok) {
                data.feedback.add(p.get("email") + ": " + p.get("content"));
            }
            out.put(result, ok ? "1" : "0");
        } else if ("getAllStats".equals(method)) {
            out.put(result, "{\"qscnt\":\"" + data.allIssues().size() + "\",\"pzcnt\":\"" + data.magazines.size()
                    + "\",\"todayqscnt\":\"" + data.newIssues().size() + "\",\"todaypzcnt\":\"" + data.newIssues().size() + "\"}");
        } else if ("getNewMagByPage".equals(method) || "getSortListByPage".equals(method)) {
            List<ServiceData.Issue> issues = new ArrayList<ServiceData.Issue>();
            if ("getNewMagByPage".equals(method)) {
                issues.addAll(data.newIssues());
            } else {
                for (ServiceData.Issue issue : data.allIssues()) {
                    if (issue.magazine.sort.sortid.equals(p.get("sortid"))) {
                        issues.add(issue);
                    }
                }
            }
            int size = Integer.parseInt(p.get("pageSize"));
            int from = Math.min(issues.size(), Integer.parseInt(p.get("page")) * size);
            StringBuilder json = new StringBuilder("{\"maglist\":[");
            for (ServiceData.Issue issue : issues.subList(from, Math.min(issues.size(), from + size))) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"listid\":\"").append(issue.listid)
                        .append("\",\"qishu\":").append(issue.qishu).append(",\"bkmc\":\"").append(issue.magazine.bkmc)
                        .append("\",\"imgurl_l\":\"").append(cover(issue)).append("\",\"imgurl_s\":\"").append(cover(issue))
                        .append("\",\"img_logo\":\"").append(base).append("files/logo/mag.png\",\"freetype\":\"")
                        .append(issue.free ? "FreeToday" : "").append("\"}");
            }
            out.put(result, json.append("]}").toString());
        } else if ("getAllSortStats".equals(method)) {
            List<Object> sorts = new ArrayList<Object>();
            for (ServiceData.Sort sort : data.sorts) {
                int magazines = 0;
                int issues = 0;
                for (ServiceData.Magazine magazine : data.magazines) {
                    if (magazine.sort == sort) {
                        magazines++;
                        issues += magazine.issues.size();
                    }
                }
                sorts.add("{\"sortid\":\"" + sort.sortid + "\",\"sortname\":\"" + sort.sortname + "\",\"pzcnt\":\""
                        + magazines + "\",\"qscnt\":\"" + issues + "\",\"sortImg4phone\":\"" + base + "files/sort/"
                        + sort.sortid + ".png\",\"sortImg4Pad\":\"" + base + "files/sort/" + sort.sortid + ".png\"}");
            }
            out.put(result, sorts);
        } else if ("getInfoBylistid_new".equals(method) || "getInfoBylistid".equals(method)) {
            out.put(result, listInfo(issue(p)));
        } else if ("getAllYearByBkpzid".equals(method)) {
            List<Object> years = new ArrayList<Object>();
            for (ServiceData.Issue issue : magazine(p).issues) {
                if (!years.contains(String.valueOf(issue.year()))) {
                    years.add(String.valueOf(issue.year()));
                }
            }
            Collections.reverse(years);
            out.put(result, years);
        } else if ("getAllByYear_new".equals(method) || "getAllByBkpzid".equals(method)) {
            List<Object> issues = new ArrayList<Object>();
            for (ServiceData.Issue issue : magazine(p).issues) {
                if (p.get("year") == null || String.valueOf(issue.year()).equals(p.get("year"))) {
                    issues.add(listInfo(issue));
                }
            }
            out.put(result, issues);
        } else if ("getTJBK_new".equals(method) || "getTJBK".equals(method)) {
            List<Object> issues = new ArrayList<Object>();
            for (ServiceData.Issue issue : data.newIssues()) {
                issues.add(listInfo(issue));
            }
            out.put(result, issues);
        } else if ("getRankList".equals(method) || "getHotList".equals(method)) {
            List<ServiceData.Issue> ranked = data.allIssues();
            Collections.sort(ranked, new Comparator<ServiceData.Issue>() {
                @Override
                public int compare(ServiceData.Issue a, ServiceData.Issue b) {
                    return b.hits - a.hits;
                }
            });
            List<Object> issues = new ArrayList<Object>();
            for (ServiceData.Issue issue : ranked) {
                Map<String, Object> info = listInfo(issue);
                ((Map<String, Object>) info.get("pzInfo")).put("rank", ranked.indexOf(issue) + 1);
                issues.add(info);
            }
            out.put(result, issues);
        } else if ("getListByKeyword".equals(method)) {
            List<Object> issues = new ArrayList<Object>();
            String key = p.get("key") == null ? "" : p.get("key").trim();
            for (ServiceData.Issue issue : data.allIssues()) {
                if (!key.isEmpty() && (issue.magazine.bkmc.contains(key) || issue.magazine.sort.sortname.contains(key)
                        || String.valueOf(issue.qishu).contains(key))) {
                    issues.add(listInfo(issue));
                }
            }
            if (!issues.isEmpty()) {
                out.put(result, issues);
            }
        } else if ("getbkInfoByID_new".equals(method)) {
            out.put(result, bkInfo(issue(p)));
        } else if ("getwzInfobyPage".equals(method)) {
            ServiceData.Issue issue = issue(p);
            List<Object> articles = new ArrayList<Object>();
            for (ServiceData.Article article : data.articles(issue)) {
                if (String.valueOf(article.page).equals(p.get("page"))) {
                    Map<String, Object> wz = new LinkedHashMap<String, Object>();
                    wz.put("listid", issue.listid);
                    wz.put("order", article.order);
                    wz.put("title", article.title);
                    wz.put("size", article.content.length());
                    wz.put("author", article.author);
                    wz.put("lm", article.lm);
                    wz.put("page", article.page);
                    wz.put("content", article.content);
                    articles.add(wz);
                }
            }
            out.put(result, articles);
        } else if ("canRead_new".equals(method)) {
            out.put(result, data.mayReadAll(account, issue(p)) ? 0 : ServiceData.PREVIEW_PAGES);
        } else if ("canDL".equals(method)) {
            out.put(result, data.mayReadAll(account, issue(p)) ? 0 : 1);
        } else if ("getPayInfoByAll".equals(method)) {
            out.put(result, "{\"byAll_Yearly\":\"19800\",\"byAll_Monthly\":\"1800\",\"byYear_Time\":\"12000\","
                    + "\"byMonth_Time\":\"1200\",\"pzcnt\":\"" + data.magazines.size() + "\",\"qscnt\":\""
                    + data.allIssues().size() + "\",\"errInfo\":\"\"}");
        } else if ("geneOrder".equals(method)) {
            if (account == null) {
                throw new IllegalArgumentException("an order needs a signed-in user");
            }
            String orderNo = "NO" + (100000 + data.orders.size());
            data.orders.add(orderNo + " " + account.username + " " + p.get("orderType") + " " + p.get("totalFee"));
            out.put(result, "{\"orderNo\":\"" + orderNo + "\"}");
        } else {
            throw new IllegalArgumentException("unknown web method " + method);
        }
        return out;
    }

    private ServiceData.Account account(Map<String, String> user) {
        ServiceData.Account account = data.accounts.get(user.get("Username"));
        return account != null && account.uid.equals(user.get("Uid")) && "true".equals(user.get("IsValid"))
                ? account : null;
    }

    private ServiceData.Issue issue(Map<String, String> p) {
        ServiceData.Issue issue = data.issue(p.get("listid"));
        if (issue == null) {
            throw new IllegalArgumentException("no issue " + p.get("listid"));
        }
        return issue;
    }

    private ServiceData.Magazine magazine(Map<String, String> p) {
        ServiceData.Magazine magazine = data.magazine(p.get("bkpzid"));
        if (magazine == null) {
            throw new IllegalArgumentException("no magazine " + p.get("bkpzid"));
        }
        return magazine;
    }

    private static String user(ServiceData.Account account) {
        return account == null ? "anonymous" : account.username;
    }

    private Map<String, Object> user(ServiceData.Account account, String mcode, String username) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("Mcode", mcode);
        u.put("IP", "127.0.0.1");
        u.put("Username", username);
        u.put("Uid", account == null ? "0" : account.uid);
        u.put("OrgId", "0");
        u.put("Email", account == null ? "" : account.email);
        u.put("Nick", username);
        u.put("serviceInfo", "default");
        u.put("IsValid", account != null);
        u.put("ErrInfo", account == null ? "wrong name or password" : "");
        return u;
    }

    private String cover(ServiceData.Issue issue) {
        return base + "files/cover/" + issue.listid + ".png";
    }

    private Map<String, Object> listInfo(ServiceData.Issue issue) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("listid", issue.listid);
        info.put("qishu", issue.qishu);
        info.put("canDL", true);
        info.put("bkpath", issue.magazine.bkpzid);
        info.put("coverPath", cover(issue));
        info.put("bkdz", issue.bkdz());
        info.put("updatedate", issue.date);
        info.put("readdate", issue.date);
        info.put("IfFree", issue.free);
        info.put("FreeType", issue.free ? "FreeToday" : "");
        Map<String, Object> pz = new LinkedHashMap<String, Object>();
        pz.put("bkmc", issue.magazine.bkmc);
        pz.put("bkdh", issue.magazine.bkpzid);
        pz.put("bkpzid", issue.magazine.bkpzid);
        pz.put("sortid", issue.magazine.sort.sortid);
        pz.put("sortmc", issue.magazine.sort.sortname);
        pz.put("hits", issue.hits);
        pz.put("dj", "600");
        pz.put("rank", 0);
        pz.put("IfFree", issue.free);
        pz.put("logoUrl", base + "files/logo/mag.png");
        info.put("pzInfo", pz);
        return info;
    }

    private Map<String, Object> bkInfo(ServiceData.Issue issue) {
        String prefix = base + "files/";
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("listid", issue.listid);
        info.put("pages", ServiceData.PAGES);
        info.put("ml", 2);
        info.put("py", ServiceData.PY);
        info.put("bkpath", issue.magazine.bkpzid);
        info.put("IfFree", issue.free);
        info.put("row", 2);
        info.put("col", 2);
        info.put("width", 600);
        info.put("height", 800);
        info.put("dataType", issue.magazine.dataType);
        info.put("bkdz", issue.bkdz());
        List<Object> mllist = new ArrayList<Object>();
        StringBuilder wzmllist = new StringBuilder("[");
        for (ServiceData.Article article : data.articles(issue)) {
            mllist.add("{\"lm\":\"" + article.lm + "\",\"page\":\"" + article.page + "\",\"title\":\"" + article.title + "\"}");
            wzmllist.append(wzmllist.length() > 1 ? "," : "").append("{\"page\":").append(article.page)
                    .append(",\"order\":").append(article.order).append(",\"title\":\"").append(article.title).append("\"}");
        }
        info.put("mllist", mllist);
        info.put("updatedate", issue.date);
        info.put("readdate", issue.date);
        info.put("wzmllist", wzmllist.append(']').toString());
        info.put("urlPrefix", prefix);
        info.put("pagelist", "1,5");
        info.put("pageFilePattern", "pic{0}_small.jpg");
        info.put("downloadUrl_ms", prefix + "zip/" + issue.listid + "_ms.zip");
        info.put("downloadUrl_hd", prefix + "zip/" + issue.listid + "_hd.zip");
        return info;
    }

    private void write(StringBuilder xml, String name, Object value) {
        xml.append('<').append(name);
        if (value == null) {
            xml.append(" xsi:nil=\"true\"/>");
            return;
        }
        if (value instanceof List) {
            xml.append(" xsi:type=\"soapenc:Array\">");
            for (Object item : (List<?>) value) {
                write(xml, item instanceof Map ? "item" : "string", item);
            }
        } else if (value instanceof Map) {
            xml.append('>');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(xml, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            xml.append(value instanceof Integer ? " xsi:type=\"xsd:int\">" : value instanceof Boolean
                    ? " xsi:type=\"xsd:boolean\">" : " xsi:type=\"xsd:string\">").append(escape(String.valueOf(value)));
        }
        xml.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        Element first = firstChildElement(parent);
        if (first == null) {
            throw new IllegalArgumentException("empty SOAP body");
        }
        return first;
    }

    /** The text of each child element that has no element children, by local name. */
    private static Map<String, String> leaves(Element parent) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && firstChildElement((Element) node) == null) {
                boolean nil = "true".equals(((Element) node).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                map.put(node.getLocalName().trim(), nil ? null : node.getTextContent());
            }
        }
        return map;
    }

    private static Element firstChildElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- files

    private void file(HttpExchange exchange, String name) throws IOException {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".png")) {
            send(exchange, 200, "image/png", image(name));
        } else if (lower.endsWith(".pdf")) {
            send(exchange, 200, "application/pdf", pdf(name));
        } else if (lower.startsWith("zip/") && lower.endsWith(".zip")) {
            String listid = name.substring(4, name.lastIndexOf('_'));
            ServiceData.Issue issue = data.issue(listid);
            if (issue == null) {
                send(exchange, 404, "text/plain", ("no issue " + listid).getBytes("UTF-8"));
                return;
            }
            send(exchange, 200, "application/zip", zip(issue, lower.endsWith("_hd.zip")));
        } else if (lower.endsWith(".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", ("package " + name).getBytes("UTF-8"));
        } else {
            send(exchange, 404, "text/plain", ("no such file " + name).getBytes("UTF-8"));
        }
    }

    /** A placeholder picture: one solid colour, picked from the file's name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF naming the part it is. */
    private static byte[] pdf(String name) throws IOException {
        String text = "(" + name.replace("(", "").replace(")", "") + ") Tj";
        String stream = "BT /F1 12 Tf 20 100 Td " + text + " ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<Integer>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes("ISO-8859-1");
    }

    /** An issue's archive: its page pictures, small ones or (hd) large, under the issue's folder. */
    private byte[] zip(ServiceData.Issue issue, boolean hd) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (int page = 1; page <= ServiceData.PAGES; page++) {
            String entry = issue.bkdz() + (hd ? "/pic" + page + "/pic_1.jpg" : "/pic" + page + "_small.jpg");
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(image(entry));
            zip.closeEntry();
        }
        zip.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}

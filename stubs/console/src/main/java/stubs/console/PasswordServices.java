/*
 * Stand-in for the backend server's password REST services (recovery questions, forgot password, policy, user info).
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.passwordservice.common.bean.ForgotPwdCfgBean;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.passwordservice.common.policies.PasswordPolicyUtil;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimRequestBean;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend server's password service (REST): the recovery questions and
 * answers, the forgot-password settings and mail, the password policy and the user's contact data,
 * on the seed's "passwordService" section and the users' "challenges" ({id, answer} of the
 * questions). Answers are checked ignoring case; after PWDSERVICE_NUM_ATTEMPTS (a property) wrong tries in a row the user
 * can no longer answer. Right answers open a session (its token comes back in the response). The
 * forgot-password mail sets a temporary password on the user; instead of being sent it is recorded
 * in the Store and written to the server's standard output (the console log), "MAIL &lt;address&gt;
 * temporary password of &lt;user&gt;: &lt;password&gt;". A password change request
 * (SelfCare/MODIFY_PASSWORD) sets the new password on the signed-in user's accounts at once, and on
 * the user himself for his own account (the one of his code), after checking the old one; it is
 * kept as a completed password-change request of the user, its outcome by account in the request's
 * additional data (name = account configuration, attr3 = account, attr4 = SUCCESSFUL).
 */
public class PasswordServices {

	public static final int INVALID_SESSION = 2;

	public static final int NO_SUCH_USER = 1;

	private static final String MIN_ANSWER = "PWDSERVICE_MIN_LENGTH_ANSWER";

	private static final String MAX_ANSWER = "PWDSERVICE_MAX_LENGTH_ANSWER";

	private final Gson gson = new Gson();

	private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();

	private final SecureRandom random = new SecureRandom();

	private static JsonObject service() {
		JsonObject o = Store.get().seed().getAsJsonObject("passwordService");
		return o == null ? new JsonObject() : o;
	}

	private static JsonObject user(String userId) throws BackendException {
		JsonObject user = Store.get().entry("users", userId);
		if (user == null)
			throw new BackendException(NO_SUCH_USER, "No such user");
		return user;
	}

	/** The user of the token's session, who must be the one named (when one is). */
	private static JsonObject session(String token, String userId) throws BackendException {
		JsonObject user = SecurityService.get().userOf(token);
		if (user == null || (userId != null && !userId.equalsIgnoreCase(user.get("code").getAsString())))
			throw new BackendException(INVALID_SESSION, "Invalid session");
		return user;
	}

	private static String question(long id) {
		JsonArray questions = service().getAsJsonArray("questions");
		if (questions != null)
			for (JsonElement q : questions)
				if (q.getAsJsonObject().get("id").getAsLong() == id)
					return q.getAsJsonObject().get("challenge").getAsString();
		return null;
	}

	private static JsonArray answers(JsonObject user) {
		JsonArray a = user.getAsJsonArray("challenges");
		if (a == null) {
			a = new JsonArray();
			user.add("challenges", a);
		}
		return a;
	}

	private static BeanList<ChallengeBean> challenges(JsonObject user, boolean withAnswers) {
		BeanList<ChallengeBean> result = new BeanList<ChallengeBean>();
		for (JsonElement e : answers(user)) {
			JsonObject a = e.getAsJsonObject();
			ChallengeBean b = new ChallengeBean();
			b.setId(a.get("id").getAsLong());
			b.setChallenge(question(b.getId()));
			if (withAnswers)
				b.setAnswer(a.get("answer").getAsString());
			result.add(b);
		}
		return result;
	}

	private static <T> RestResponse<T> ok(T response) {
		return new RestResponse<T>(response, null);
	}

	private int maxAttempts() {
		JsonElement m = service().getAsJsonObject("properties").get("PWDSERVICE_NUM_ATTEMPTS");
		return m == null ? 3 : m.getAsInt();
	}

	// IChallengeServices

	public RestResponse<BeanList<ChallengeBean>> getChallenge(String userId, String pwdCfgName, String locale, String realm) throws BackendException {
		return ok(challenges(user(userId), false));
	}

	public RestResponse<BeanList<ChallengeBean>> submitChallenge(String userId, String pwdCfgName, BeanList<ChallengeBean> answers, String realm)
			throws BackendException {
		JsonObject user = user(userId);
		String code = user.get("code").getAsString();
		int failed = failures.containsKey(code) ? failures.get(code) : 0;
		Map<Long, String> expected = new HashMap<Long, String>();
		for (JsonElement e : answers(user))
			expected.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject().get("answer").getAsString());
		boolean allRight = failed < maxAttempts() && answers != null && answers.size() == expected.size();
		if (answers != null) {
			for (ChallengeBean b : answers) {
				String want = b.getId() == null ? null : expected.get(b.getId());
				boolean right = failed < maxAttempts() && want != null && b.getAnswer() != null && want.equalsIgnoreCase(b.getAnswer().trim());
				b.setResponseStatus(right ? ChallengeBean.ResponseStatus.VALID : ChallengeBean.ResponseStatus.INVALID);
				allRight &= right;
			}
		}
		String token = null;
		if (allRight) {
			failures.remove(code);
			token = SecurityService.get().openFor(code, realm);
		} else {
			failed = Math.min(maxAttempts(), failed + 1);
			failures.put(code, failed);
		}
		if (answers != null)
			for (ChallengeBean b : answers)
				b.setRemainingAttempts(maxAttempts() - failed);
		return new RestResponse<BeanList<ChallengeBean>>(answers, token);
	}

	/** The administrator's form of the same check, in the realm of the caller's client info. */
	public RestResponse<BeanList<ChallengeBean>> submitChallenge(String userId, String pwdCfgName, BeanList<ChallengeBean> answers, String token,
			ClientInfo clientInfo) throws BackendException {
		return submitChallenge(userId, pwdCfgName, answers, clientInfo == null ? null : clientInfo.getRealm());
	}

	public RestResponse<List<ForgotPwdCfgBean>> getConfiguration(String userId, String pwdCfgName, String token, String realm) throws BackendException {
		session(token, userId);
		List<ForgotPwdCfgBean> result = new ArrayList<ForgotPwdCfgBean>();
		// the modes are the password service's properties that the console's recovery settings save ("1" on)
		JsonObject modes = service().getAsJsonObject("properties");
		if (modes != null) {
			for (Map.Entry<String, JsonElement> e : modes.entrySet()) {
				if (!e.getKey().startsWith("PWDSERVICE_FORGOT_MODE"))
					continue;
				ForgotPwdCfgBean b = new ForgotPwdCfgBean();
				b.setKey(e.getKey());
				b.setValue("1".equals(e.getValue().getAsString()));
				result.add(b);
			}
		}
		return ok(result);
	}

	public RestResponse<Object> sendEmail(String userId, String pwdCfgName, String email, String locale, String token, String realm)
			throws BackendException {
		JsonObject user = session(token, userId);
		String pwd = newPassword();
		synchronized (user) {
			user.addProperty("password", pwd.toString());
		}
		String mail = "MAIL " + email + " temporary password of " + user.get("code").getAsString() + ": " + pwd;
		Store.get().record(mail);
		System.out.println(mail);
		return ok(null);
	}

	private PasswordPolicy policy() {
		JsonObject p = service().getAsJsonObject("policy");
		return p == null ? new PasswordPolicy() : gson.fromJson(p, PasswordPolicy.class);
	}

	public RestResponse<PasswordPolicy> getSystemPasswordPolicy(String realm) {
		return ok(policy());
	}

	public RestResponse<PasswordPolicy> getPasswordPolicy(String pwdCfgName, String realm) {
		return ok(policy());
	}

	public RestResponse<List<String>> getFlowRules(String ruleFlow, String application) {
		List<String> result = new ArrayList<String>();
		JsonObject flows = service().getAsJsonObject("ruleFlows");
		if (flows != null && flows.has(ruleFlow))
			for (JsonElement e : flows.getAsJsonArray(ruleFlow))
				result.add(e.getAsString());
		return ok(result);
	}

	// IUserInfoServices

	public RestResponse<HashMap<String, String>> getUserInfo(String userId, String pwdCfgName, String token, ClientInfo clientInfo)
			throws BackendException {
		JsonObject user = session(token, userId);
		HashMap<String, String> info = new HashMap<String, String>();
		for (String k : new String[] { "email", "phoneNumber" })
			if (user.has(k))
				info.put(k, user.get(k).getAsString());
		return ok(info);
	}

	public RestResponse<BeanList<AccountBean>> getPasswordSyncAccounts(String userId, String pwdCfgName, String token, String realm)
			throws BackendException {
		session(token, null);
		BeanList<AccountBean> result = new BeanList<AccountBean>();
		for (Object o : Store.get().all(AccountBean.class)) {
			AccountBean a = (AccountBean) o;
			if (userId != null && userId.equalsIgnoreCase(a.getPerson_code()))
				result.add(a);
		}
		return ok(result);
	}

	// IUserPasswordConfigServices

	public RestResponse<BeanList<ChallengeBean>> findUserChallengesAndAnswers(String userId, String pwdCfgName, String token, ClientInfo clientInfo)
			throws BackendException {
		session(token, userId);
		return ok(challenges(user(userId), true));
	}

	public RestResponse<BeanList<ChallengeBean>> saveAnswers(String userId, String pwdCfgName, BeanList<ChallengeBean> answers, String token,
			ClientInfo clientInfo) throws BackendException {
		JsonObject user = session(token, userId);
		JsonObject props = service().getAsJsonObject("properties");
		int min = props != null && props.has(MIN_ANSWER) ? props.get(MIN_ANSWER).getAsInt() : 0;
		int max = props != null && props.has(MAX_ANSWER) ? props.get(MAX_ANSWER).getAsInt() : Integer.MAX_VALUE;
		boolean valid = true;
		List<String> seen = new ArrayList<String>();
		for (ChallengeBean b : answers) {
			String a = b.getAnswer() == null ? "" : b.getAnswer().trim();
			if (a.length() < min)
				b.setValidateStatus(ChallengeBean.ValidateStatus.TOO_SHORT);
			else if (a.length() > max)
				b.setValidateStatus(ChallengeBean.ValidateStatus.TOO_LONG);
			else if (seen.contains(a.toLowerCase()))
				b.setValidateStatus(ChallengeBean.ValidateStatus.ALREADY_EXISTS);
			else
				b.setValidateStatus(ChallengeBean.ValidateStatus.VALID);
			seen.add(a.toLowerCase());
			valid &= b.getValidateStatus() == ChallengeBean.ValidateStatus.VALID;
		}
		if (valid) {
			JsonArray stored = new JsonArray();
			for (ChallengeBean b : answers) {
				JsonObject a = new JsonObject();
				a.addProperty("id", b.getId());
				a.addProperty("answer", b.getAnswer().trim());
				stored.add(a);
			}
			synchronized (user) {
				user.add("challenges", stored);
			}
		}
		return ok(answers);
	}

	// IAdminPasswordServices

	public RestResponse<BeanList<PropertyBean>> findPasswordCfgProperties(PropertyBean filter, PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) {
		BeanList<PropertyBean> result = new BeanList<PropertyBean>();
		JsonObject props = service().getAsJsonObject("properties");
		if (props != null) {
			for (Map.Entry<String, JsonElement> e : props.entrySet()) {
				if (filter != null && filter.getName() != null && !filter.getName().equalsIgnoreCase(e.getKey()))
					continue;
				PropertyBean p = new PropertyBean();
				p.setName(e.getKey());
				p.setValue(e.getValue().getAsString());
				result.add(p);
			}
		}
		return ok(result);
	}

	public RestResponse<BeanList<ChallengeBean>> findChallenge(PwdCfgBean pwdCfg, ChallengeBean filter, Paging paging, String token, ClientInfo clientInfo) {
		BeanList<ChallengeBean> result = new BeanList<ChallengeBean>();
		JsonArray questions = service().getAsJsonArray("questions");
		if (questions != null) {
			for (JsonElement q : questions) {
				ChallengeBean b = new ChallengeBean();
				b.setId(q.getAsJsonObject().get("id").getAsLong());
				b.setChallenge(q.getAsJsonObject().get("challenge").getAsString());
				result.add(b);
			}
		}
		if (paging != null)
			paging.setCount(result.size());
		result.setPaging(paging);
		return ok(result);
	}

	public RestResponse<PasswordPolicy> getPwdPolicy(PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) {
		return ok(policy());
	}

	public RestResponse<PasswordPolicy> getPasswordPolicy(PwdCfgBean pwdCfg, String token, ClientInfo clientInfo) {
		return ok(policy());
	}

	// The administration of the recovery questions: each question keeps its text in each language
	// ("messages": {language code: text}); "challenge" is the text of the first language given.

	private static JsonArray questions() {
		JsonObject service = Store.get().seed().getAsJsonObject("passwordService");
		if (service == null) {
			service = new JsonObject();
			Store.get().seed().add("passwordService", service);
		}
		JsonArray q = service.getAsJsonArray("questions");
		if (q == null) {
			q = new JsonArray();
			service.add("questions", q);
		}
		return q;
	}

	private static JsonObject questionEntry(Long id) throws BackendException {
		if (id != null)
			for (JsonElement q : questions())
				if (q.getAsJsonObject().get("id").getAsLong() == id.longValue())
					return q.getAsJsonObject();
		throw new BackendException(0, "No such question");
	}

	private static void setMessages(JsonObject question, BeanList<I18nMessageBean> messages) throws BackendException {
		if (messages == null || messages.isEmpty())
			throw new BackendException(0, "A question needs its text");
		JsonObject texts = new JsonObject();
		for (I18nMessageBean m : messages)
			texts.addProperty(m.getLanguage_code(), m.getMessage());
		question.add("messages", texts);
		question.addProperty("challenge", messages.get(0).getMessage());
	}

	public RestResponse<List<String>> getAllSupportedLocale(String token, ClientInfo clientInfo) {
		List<String> locales = new ArrayList<String>();
		JsonArray l = service().getAsJsonArray("locales");
		if (l != null)
			for (JsonElement e : l)
				locales.add(e.getAsString());
		else
			locales.add("en");
		return ok(locales);
	}

	public RestResponse<BeanList<I18nMessageBean>> findChallengeAllLanguages(ChallengeBean challenge, String token, ClientInfo clientInfo)
			throws BackendException {
		JsonObject q = questionEntry(challenge.getId());
		BeanList<I18nMessageBean> result = new BeanList<I18nMessageBean>();
		JsonObject texts = q.getAsJsonObject("messages");
		if (texts != null) {
			for (Map.Entry<String, JsonElement> e : texts.entrySet()) {
				I18nMessageBean m = new I18nMessageBean();
				m.setLanguage_code(e.getKey());
				m.setMessage(e.getValue().getAsString());
				result.add(m);
			}
		}
		return ok(result);
	}

	public synchronized void createChallenge(PwdCfgBean pwdCfg, BeanList<I18nMessageBean> messages, String token, ClientInfo clientInfo)
			throws BackendException {
		long id = 0;
		for (JsonElement q : questions())
			id = Math.max(id, q.getAsJsonObject().get("id").getAsLong());
		JsonObject q = new JsonObject();
		q.addProperty("id", id + 1);
		setMessages(q, messages);
		questions().add(q);
	}

	public synchronized void updateChallenge(ChallengeBean challenge, BeanList<I18nMessageBean> messages, String token, ClientInfo clientInfo)
			throws BackendException {
		setMessages(questionEntry(challenge.getId()), messages);
	}

	public synchronized void deleteChallenge(ChallengeBean challenge, String token, ClientInfo clientInfo) throws BackendException {
		questions().remove(questionEntry(challenge.getId()));
	}

	/** The one policy of the stand-in, merged for any list of configurations. */
	public RestResponse<PasswordPolicy> getMergedPasswordPolicies(List<PwdCfgBean> pwdCfgList, String token, ClientInfo clientInfo) {
		PasswordPolicy merged = policy();
		merged.setLabel(PasswordPolicyUtil.MERGED_LABEL);
		return ok(merged);
	}

	private String newPassword() {
		String alphabet = "abcdefghijkmnopqrstuvwxyz";
		StringBuilder pwd = new StringBuilder("T");
		for (int i = 0; i < 8; i++)
			pwd.append(alphabet.charAt(random.nextInt(alphabet.length())));
		pwd.append(random.nextInt(10));
		return pwd.toString();
	}

	// IRequestServices

	public RestResponse<SwimRequestBean> generateRequest(String functionality, SwimRequestBean request, String token, ClientInfo clientInfo)
			throws BackendException {
		if (!"SelfCare/MODIFY_PASSWORD".equalsIgnoreCase(functionality))
			return ok(AccessRequestServices.generate(functionality, request));
		JsonObject user = session(token, null);
		String code = user.get("code").getAsString();
		List<AccountBean> changed = new ArrayList<AccountBean>();
		List<AccountBean> accounts = request.getToChangePwd() == null ? new ArrayList<AccountBean>() : request.getToChangePwd();
		for (AccountBean a : accounts) {
			if (a.getPassword() == null || !policy().validate(a.getPassword()).isEmpty())
				throw new BackendException(0, "The new password breaks the password policy");
			if (code.equalsIgnoreCase(a.getCode()) && a.getOldPassword() != null && !a.getOldPassword().equals(user.get("password").getAsString()))
				throw new BackendException(SecurityService.INVALID_CREDENTIALS, "Invalid credentials");
		}
		Date now = new Date();
		for (AccountBean a : accounts) {
			if (code.equalsIgnoreCase(a.getCode())) {
				synchronized (user) {
					user.addProperty("password", a.getPassword());
				}
			}
			for (Object o : Store.get().all(AccountBean.class)) {
				AccountBean held = (AccountBean) o;
				if (code.equalsIgnoreCase(held.getPerson_code()) && held.getCode() != null && held.getCode().equalsIgnoreCase(a.getCode())) {
					held.setLastChangePwd(now);
					Store.get().replace(held);
					AccountBean shown = new AccountBean();
					shown.setCode(held.getCode());
					shown.setPwdcfg_name(held.getPwdcfg_name());
					changed.add(shown);
				}
			}
		}
		JsonObject done = new JsonObject();
		done.addProperty("reqtype", RequestType.PASSWORD_CHANGE.getCode());
		done.addProperty("reqstatus", RequestStatus.COMPLETED.getCode());
		done.addProperty("applicant_userid", code);
		done.addProperty("beneficiary_userid", code);
		done.addProperty("applicant_name", user.get("name").getAsString());
		done.addProperty("applicant_surname", user.get("surname").getAsString());
		done.addProperty("beneficiary_name", user.get("name").getAsString());
		done.addProperty("beneficiary_surname", user.get("surname").getAsString());
		done.addProperty("createdOn", now.toInstant().toString());
		done.addProperty("completedOn", now.toInstant().toString());
		done.add("toChangePwd", gson.toJsonTree(changed));
		JsonArray outcome = new JsonArray();
		for (AccountBean a : changed) {
			JsonObject d = new JsonObject();
			d.addProperty("name", a.getPwdcfg_name());
			d.addProperty("attr3", a.getCode());
			d.addProperty("value", "CHANGEPASSWORD.1");
			d.addProperty("attr4", "SUCCESSFUL");
			outcome.add(d);
		}
		done.add("additionalData", outcome);
		return ok(AccessRequestServices.stored(gson.fromJson(done, SwimRequestBean.class)));
	}

	/** A new random password for the beneficiary's accounts, under the key "password". */
	public RestResponse<Map<String, String>> generatePassword(UserBean beneficiaryBean, List<AccountBean> accountList, String token,
			ClientInfo clientInfo) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("password", newPassword());
		return ok(result);
	}

	/** Checks the password against the stand-in's one policy: each broken rule with its name. */
	public RestResponse<Map<PasswordPolicy.State, String>> validatePassword(UserBean userBean, String password, List<AccountBean> accountList,
			String token, ClientInfo clientInfo) {
		Map<PasswordPolicy.State, String> errors = new HashMap<PasswordPolicy.State, String>();
		for (PasswordPolicy.State state : policy().validate(password)) {
			errors.put(state, state.name());
		}
		return ok(errors);
	}
}

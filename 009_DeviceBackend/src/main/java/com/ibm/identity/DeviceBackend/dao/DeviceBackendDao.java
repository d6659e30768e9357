package com.ibm.identity.DeviceBackend.dao;

import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.identity.DeviceBackend.hbean.DeviceFeatureSettings;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence of the device feature settings (table DEVICE_FEATURE_SETTINGS) and of the devices
 * (table DEVICE_INFO). A column has the name of the bean's field. The database is the one named
 * by the IDEAS_DB_* settings; its user is the service schema.
 */
public class DeviceBackendDao {

	private Connection connection;

	/**
	 * A null connection is opened later by setConnection.
	 */
	public DeviceBackendDao(Connection connection) {
		this.connection = connection;
	}

	public void setConnection() throws BackendException {
		try {
			Class.forName(IdeasEnvironments.IDEAS_DB_DRIVER.getValue());
			connection = DriverManager.getConnection(IdeasEnvironments.IDEAS_DB_CONNECTION.getValue(),
					IdeasEnvironments.IDEAS_DB_SERVICE_SCHEMA.getValue(), IdeasEnvironments.IDEAS_DB_PWD.getValue());
		} catch (ClassNotFoundException e) {
			throw dbmsException(new SQLException(e));
		} catch (SQLException e) {
			throw dbmsException(e);
		}
	}

	public void closeConnection() throws BackendException {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			throw dbmsException(e);
		}
	}

	/**
	 * The settings row, or null when there is none.
	 */
	public DeviceFeatureSettings getDeviceFeatureSettings() throws BackendException {
		List<DeviceFeatureSettings> rows = select(DeviceFeatureSettings.class, "DEVICE_FEATURE_SETTINGS", new ArrayList<Object[]>());
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List<DeviceInfo> getDeviceInfo(DeviceInfo criteria) throws BackendException {
		return select(DeviceInfo.class, "DEVICE_INFO", criteria.getCriteria());
	}

	/**
	 * The one device matching the criteria: DBMSException 721 when none does, 720 when several do.
	 */
	public DeviceInfo getDeviceInfoUnique(DeviceInfo criteria) throws BackendException {
		List<DeviceInfo> rows = getDeviceInfo(criteria);
		if (rows.isEmpty())
			throw new DBMSException(721);
		if (rows.size() > 1)
			throw new DBMSException(720);
		return rows.get(0);
	}

	/**
	 * Stores a new device and sets its generated id.
	 */
	public void insertDeviceInfo(DeviceInfo device) throws BackendException {
		List<Field> fields = columns(DeviceInfo.class);
		StringBuilder names = new StringBuilder(), marks = new StringBuilder();
		for (Field f : fields) {
			names.append(names.length() == 0 ? "" : ", ").append(f.getName());
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		String sql = "INSERT INTO DEVICE_INFO (" + names + ") VALUES (" + marks + ")";
		try (PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < fields.size(); i++)
				ps.setObject(i + 1, fields.get(i).get(device));
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				device.setId(rs.getLong(1));
			}
		} catch (SQLException e) {
			throw dbmsException(e);
		} catch (IllegalAccessException e) {
			throw dbmsException(new SQLException(e));
		}
	}

	/**
	 * Writes every field of the device with its id, and returns the row as stored.
	 */
	public DeviceInfo updateDeviceInfo(DeviceInfo device) throws BackendException {
		List<Field> fields = columns(DeviceInfo.class);
		StringBuilder sets = new StringBuilder();
		for (Field f : fields)
			sets.append(sets.length() == 0 ? "" : ", ").append(f.getName()).append(" = ?");
		String sql = "UPDATE DEVICE_INFO SET " + sets + " WHERE id = ?";
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < fields.size(); i++)
				ps.setObject(i + 1, fields.get(i).get(device));
			ps.setObject(fields.size() + 1, device.getId());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw dbmsException(e);
		} catch (IllegalAccessException e) {
			throw dbmsException(new SQLException(e));
		}
		DeviceInfo find = new DeviceInfo();
		find.addCriteria("id", device.getId(), 4);
		return getDeviceInfoUnique(find);
	}

	/**
	 * Deletes the devices matching the criteria and returns how many there were.
	 */
	public int deleteDeviceInfo(DeviceInfo criteria) throws BackendException {
		List<Object> values = new ArrayList<Object>();
		String sql = "DELETE FROM DEVICE_INFO" + where(DeviceInfo.class, criteria.getCriteria(), values);
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw dbmsException(e);
		}
	}

	private <T> List<T> select(Class<T> type, String table, List<Object[]> criteria) throws BackendException {
		List<T> result = new ArrayList<T>();
		List<Object> values = new ArrayList<Object>();
		String sql = "SELECT * FROM " + table + where(type, criteria, values) + " ORDER BY id";
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					T row = type.getDeclaredConstructor().newInstance();
					for (Field f : columns(type))
						f.set(row, rs.getObject(f.getName(), f.getType()));
					if (row instanceof DeviceInfo)
						((DeviceInfo) row).setId(rs.getLong("id"));
					result.add(row);
				}
			}
		} catch (SQLException e) {
			throw dbmsException(e);
		} catch (ReflectiveOperationException e) {
			throw dbmsException(new SQLException(e));
		}
		return result;
	}

	/**
	 * The WHERE clause of the criteria, {property, value, operator} with operator 4 for equals and
	 * 9 for not equals; the values are added to values in order. A property must be a column.
	 */
	private String where(Class<?> type, List<Object[]> criteria, List<Object> values) throws BackendException {
		StringBuilder sql = new StringBuilder();
		for (Object[] c : criteria) {
			try {
				type.getDeclaredField((String) c[0]);
			} catch (NoSuchFieldException e) {
				throw new DBMSException(0, "Unknown column " + c[0]);
			}
			sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(c[0]).append((Integer) c[2] == 9 ? " <> ?" : " = ?");
			values.add(c[1]);
		}
		return sql.toString();
	}

	/**
	 * The column fields of a bean: all but its id, which the database generates.
	 */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("criteria") && !f.getName().equals("id")) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static DBMSException dbmsException(SQLException e) {
		DBMSException dbe = new DBMSException(e.getErrorCode(), e.getMessage());
		dbe.initCause(e);
		return dbe;
	}
}

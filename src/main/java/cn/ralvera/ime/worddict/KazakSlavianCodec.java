/*
 * Maps Kazakh Cyrillic letters to keyboard keys for the shared Latin codec, switching an en_US
 * locale string to kz_CN.
 */
package cn.ralvera.ime.worddict;

public class KazakSlavianCodec extends BaseLatinCodec{
public KazakSlavianCodec(String locale){
	super(locale.replace("en_US", "kz_CN"));
	
letter =new String []{
"ә","ё","ө","ү","і","т","а","ң","ы","р","у","о","б","н","х","ш",
"к","е","л","д","з","қ","ф","г","с","ж","и","п","м","ұ","ғ","в",
"ч","һ"
};
// Paired by position with letter.
keys =new String[] {
"ac","wh","ah","az","ae","b","c","d","e","f","g","h","i","j","k","l",
"m","n","o","p","q","r","s","t","u","v","w","x","y","z","1","2",
"3","4"
};
}
}
